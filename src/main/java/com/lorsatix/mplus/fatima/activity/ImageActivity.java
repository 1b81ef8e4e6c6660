/*
 * Shows a vertical list of consent images that the launching intent passes in as "imageArray",
 * with a button that closes the screen. onCreate reads the list and finds the views, then attaches
 * the close listener, then builds the list; the views must be found before the listener and
 * adapter use them.
 */
package com.lorsatix.mplus.fatima.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.adapter.ConsentImageAdapter;
import com.lorsatix.mplus.fatima.model.ConsentImageListVO;

import java.util.ArrayList;

public class ImageActivity extends AppCompatActivity {

    private Context mContext;
    private AppCompatActivity mActivity;
    private ArrayList<ConsentImageListVO> arrayList;
    private RecyclerView recyclerView;
    private Button btnClose;
    private LinearLayoutManager linearLayoutManager;
    private ConsentImageAdapter consentImageAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        init();
        setEvent();
        setImageAdapter();
    }

    private void init() {
        Intent intent = getIntent();
        // Unchecked cast: the extra must be a serialized ArrayList of ConsentImageListVO.
        arrayList = (ArrayList<ConsentImageListVO>) intent.getSerializableExtra("imageArray");

        setLayout();
    }

    private void setEvent() {
        btnClose.setOnClickListener(onClickListener);
    }

    private void setLayout() {
        btnClose = findViewById(R.id.btnClose);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void setImageAdapter() {
        // The null check means the adapter and layout manager are created only once.
        if(consentImageAdapter == null) {
            consentImageAdapter = new ConsentImageAdapter(arrayList);
            linearLayoutManager = new  LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(consentImageAdapter);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves the screen and matches the clicked view by identity.
            if(view == btnClose) {
                finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
