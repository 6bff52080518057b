/*
 * Lets a custom panel take turns with the soft keyboard below a scroll area that lives in a
 * LinearLayout. The Builder collects the views; build() fetches the input method service and
 * PanelHelper and sets the window to start with the keyboard hidden and to resize when it opens.
 * The constructor then attaches the touch and click listeners. toggle() picks one of three 200 ms
 * alpha animations, and each animation's listener class calls back into prepareLayout,
 * restoreWeight, showKeyboard or hideKeyboard. Events go to the optional PanelCallback.
 */
package com.welrolin.quba.post;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * This class handles all the core logic of the panel behaviours.
 */
public class InputPanel {

    /**
     * Focused when the panel is bound; showKeyboard opens the keyboard for it, and hideKeyboard
     * uses its window token.
     */
    private EditText inputField;

    private Activity activity;
    /**
     * The root view of the panel.
     */
    View panel;

    /**
     * The trigger view that toggles the panel.
     */
    private View trigger;

    /**
     * The view whose layout weight is frozen while the panel animates.
     */
    private View scrollView;

    private InputMethodManager inputMethodManager;
    private PanelHelper helper;

    /**
     * May be null, and every call site checks it before use. It is package-private so the listener
     * classes can notify it.
     */
    PanelCallback listener;

    /**
     * Each setter returns this for chaining. The panel, trigger, input field and scroll view must
     * be set before build(), because the constructor and the animations dereference them.
     */
    public static class Builder {

        private Activity activity;

        private View panel;
        private View trigger;
        private View scrollView;
        private EditText inputField;
        private InputMethodManager inputMethodManager;
        private PanelHelper helper;
        private PanelCallback listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setListener(PanelCallback listener) {
            this.listener = listener;return this;
        }

        public Builder setPanel(View panel) {
            this.panel = panel;
            return this;
        }

        public Builder setTrigger(View trigger) {
            this.trigger = trigger;
            return this;
        }

        /**
         * SOFT_INPUT_ADJUST_RESIZE makes the window shrink when the keyboard opens, and that
         * shrink is what prepareLayout hides from the scroll area.
         */
        private void initServices() {
            this.inputMethodManager = (InputMethodManager)
                    this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            this.helper = PanelHelper.get(this.activity);
            this.activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        public Builder setScrollView(View scrollView) {
            this.scrollView = scrollView;return this;
        }

        public Builder setInputField(EditText inputField) {
            this.inputField = inputField;return this;
        }

        public InputPanel build() {
            //初始化键盘和键盘帮助类
            initServices();
            return new InputPanel(this);
        }
    }

    /**
     * A true result from interceptToggle makes toggle do nothing. onEvent receives KEY_BOARD when
     * the keyboard is opened, OTHER when it is closed, and NOTHING after a hideIfShown fade ends.
     */
    public interface PanelCallback {

        boolean interceptToggle();

        void onEvent(PanelEvent event);

        void onHidden();
    }

    public InputPanel(Builder builder) {
        this.activity = builder.activity;
        this.scrollView = builder.scrollView;
        this.panel = builder.panel;
        this.inputField = builder.inputField;
        this.trigger = builder.trigger;
        this.inputMethodManager = builder.inputMethodManager;
        this.helper = builder.helper;
        this.listener = builder.listener;
        this.bindListeners();
    }

    /**
     * Used when the keyboard is open. The panel is given the helper's panel height and faded in,
     * while ShowAnimatorListener freezes the scroll area and closes the keyboard.
     */
    private void fadeInPanel() {

        panel.setVisibility(View.VISIBLE);
        panel.getLayoutParams().height = helper.getPanelHeight();

        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "alpha", 0, 1);
        animator.setDuration(200L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new ShowAnimatorListener(this));
        animator.start();

    }

    /**
     * Same fade-in as fadeInPanel, but its listener only closes the keyboard and does not freeze
     * the scroll area.
     */
    private void fadeInPanelNoInput() {

        panel.setVisibility(View.VISIBLE);
        panel.getLayoutParams().height = helper.getPanelHeight();

        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "alpha", 0, 1);
        animator.setDuration(200L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new ShowWithoutKeyboardListener(this));
        animator.start();

    }

    /**
     * Focus is requested first so the input method attaches to this field before showSoftInput.
     */
    final void showKeyboard() {
        this.inputField.requestFocus();
        this.inputMethodManager.showSoftInput(this.inputField, 0);
        if (this.listener != null) this.listener.onEvent(PanelEvent.KEY_BOARD);
    }

    /**
     * Undoes the weight half of prepareLayout; the fixed height set there stays in the params.
     */
    final void restoreWeight() {
        ((LinearLayout.LayoutParams) this.scrollView.getLayoutParams()).weight = 1.0F;
    }

    /**
     * Fades the panel out while HideAnimatorListener reopens the keyboard. It is reached from
     * toggle and from a touch on the input field.
     */
    final void fadeOutPanel() {

        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "alpha", 1, 0);
        animator.setDuration(200L);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new HideAnimatorListener(this));
        animator.start();

    }

    /**
     * Same fade-out as fadeOutPanel, but HideCallbackListener leaves the keyboard closed and
     * reports NOTHING when the fade ends.
     */
    private void fadeOutPanelThenReset() {

        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "alpha", 1, 0);
        animator.setDuration(200L);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new HideCallbackListener(this));
        animator.start();

    }

    final void hideKeyboard() {
        this.inputMethodManager.hideSoftInputFromWindow(this.inputField.getWindowToken(), 0);
        if (this.listener != null) this.listener.onEvent(PanelEvent.OTHER);
    }

    /**
     * Freezes the scroll area at its current size. For example, if it is 900 px tall, its params
     * become height 900 and weight 0, so it stays 900 px while the window resizes, until
     * restoreWeight runs.
     */
    final void prepareLayout() {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) this.scrollView.getLayoutParams();
        param.height = this.scrollView.getHeight();
        param.weight = 0.0F;
    }

    /**
     * OutsideTouchListener returns false, so the field still handles its own touches.
     */
    private void bindListeners() {
        this.inputField.requestFocus();
        this.inputField.setOnTouchListener(new OutsideTouchListener(this));
        this.trigger.setOnClickListener( new ToggleClickListener(this));
    }

    /**
     * Three cases: if the panel is shown, it fades out and the keyboard returns; if the keyboard
     * is up, the panel replaces it; otherwise the panel opens without a keyboard.
     */
    public void toggle() {
        if (this.listener != null && this.listener.interceptToggle()) return;
        if (this.panel.isShown())
            fadeOutPanel();
        else if (PanelHelper.get(this.activity).isKeyboardShown())
            fadeInPanel();
        else
            fadeInPanelNoInput();

    }

    /**
     * Hide this panel if it is currently visible.
     *
     * When hide the panel, a callback will be invoked to clear up other status.
     *
     * @return true if this method really hide the panel.
     */
    public boolean hideIfShown() {
        // onHidden runs as soon as the fade starts, before the panel is gone; the NOTHING event
        // follows when the fade ends.
        if (this.panel.isShown()) {
            this.fadeOutPanelThenReset();
            if (this.listener != null) this.listener.onHidden();
            return true;
        }
        return false;
    }
}
