package mvp;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mvp.annotation.InjectPresenter;
import mvp.annotation.InjectView;

/** Base of the presenters: created by the screen that declares it, holding that screen as mvpView. */
public class BasePresent {

    private MvpView mvpView;

    public MvpView getMvpView() {
        return mvpView;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    /** Creates each presenter field of the screen and hands it the screen. */
    static List<BasePresent> inject(MvpView host) {
        List<BasePresent> presents = new ArrayList<>();
        try {
            for (Class<?> c = host.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if ((field.isAnnotationPresent(InjectPresenter.class) || field.isAnnotationPresent(javax.inject.Inject.class))
                            && BasePresent.class.isAssignableFrom(field.getType())) {
                        BasePresent present = (BasePresent) field.getType().getDeclaredConstructor().newInstance();
                        present.attach(host);
                        field.setAccessible(true);
                        field.set(host, present);
                        presents.add(present);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return presents;
    }

    private void attach(MvpView host) throws IllegalAccessException {
        mvpView = host;
        for (Class<?> c = getClass(); c != BasePresent.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(InjectView.class) && field.getType().isInstance(host)) {
                    field.setAccessible(true);
                    field.set(this, host);
                }
            }
        }
    }
}
