package com.welrolin.quba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.welrolin.quba.R;
import com.welrolin.quba.model.CircleType;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Picks the type of a new circle (CreateCircleActivity, request 1003): the types of
 * group/type_list in a list; the tapped one goes back as "circle_type".
 */
public class ChooseCircleTypeActivity extends BaseActivity {

    final List<CircleType> types = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_circle_type);
        getCustomActionBar().setTitle(R.string.choose_circle_type);
        ListView listView = findViewById(R.id.type_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("circle_type", types.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
        ApiServices.getGroupApi().getGroupTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    if (!event.isSuccess()) {
                        AppUtils.showToastText(this, event.getErrMsg());
                        return;
                    }
                    JSONArray array = event.getResponse().optJSONArray("groupTypes");
                    if (array == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        CircleType type = gson.fromJson(array.opt(i).toString(), CircleType.class);
                        types.add(type);
                        adapter.add(type.getName());
                    }
                }).createObserver());
    }
}
