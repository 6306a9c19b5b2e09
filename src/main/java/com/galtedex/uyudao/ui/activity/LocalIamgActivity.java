/*
 * Queries the media store for picture paths and hands them to MyLocalIamgeAdapter, together with
 * the single-pick flag and any preselected paths. dataChanged keeps the done label in step with
 * the selection. The adapter owns the selection; the activity only reads it to label the button
 * and to build the result.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.ui.adapter.MyLocalIamgeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's gallery, newest first. The "isSiglSelect" extra allows one
 * picture, otherwise up to 9; pictures in the "selectImages" extra start selected. Done returns
 * RESULT_OK with the chosen paths in the "selectedList" extra.
 */
public class LocalIamgActivity extends Base2Activity {

    private MyLocalIamgeAdapter adapter;
    private TextView okTv;
    /**
     * Read once from the intent in onCreate; it sets both the adapter's mode and the limit shown
     * in the label.
     */
    private boolean isSiglSelect;

    @Override
    protected int getContentView() {
        return R.layout.activity_local_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSiglSelect = getIntent().getBooleanExtra("isSiglSelect", false);
        GridView gridView = (GridView) findViewById(R.id.local_image_grid);
        okTv = (TextView) findViewById(R.id.local_image_ok);
        findViewById(R.id.local_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The selection is copied into a new ArrayList, because putStringArrayListExtra
                // takes an ArrayList whatever list type the adapter holds.
                data.putStringArrayListExtra("selectedList", new ArrayList<String>(adapter.getmSelectedImage()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        adapter = new MyLocalIamgeAdapter(this, loadImages(), R.layout.item_local_image, null, isSiglSelect);
        List<String> selected = getIntent().getStringArrayListExtra("selectImages");
        // Without the extra, nothing starts selected.
        if (selected != null) {
            adapter.setmSelectedImage(selected);
        }
        gridView.setAdapter(adapter);
        // Called once here so the label shows the starting count, for example 2/9 when two paths
        // arrive preselected. It must come after adapter is assigned, since it reads the adapter.
        dataChanged();
    }

    /**
     * Paths of the gallery's pictures, newest first.
     */
    private List<String> loadImages() {
        List<String> images = new ArrayList<String>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // query can return null; the grid is then simply empty.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    images.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return images;
    }

    /**
     * Called by the adapter after each pick: shows how many pictures are chosen.
     */
    public void dataChanged() {
        // The limit shown is 1 in single mode and 9 otherwise; with three chosen in multi mode the
        // label reads 完成(3/9).
        okTv.setText("完成(" + adapter.getmSelectedImage().size() + "/" + (isSiglSelect ? 1 : 9) + ")");
    }
}
