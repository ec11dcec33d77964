/*
 * Shows an exit button and a return button. Exit closes the app's activities, while return and the
 * back key both restart StartActivity and finish this screen.
 */
package com.jalverix.intensephotoeffect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.jalverix.intensephotoeffect.R;

/**
 * Exit screen opened on back from StartActivity and the dashboard, which both finish themselves.
 * Exit leaves the app; return (or back) opens StartActivity again.
 */
public class BackActivity extends AppCompatActivity implements View.OnClickListener {
    Button exitButton, returnButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        exitButton = findViewById(R.id.btn_exit);
        returnButton = findViewById(R.id.btn_return);
        exitButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                // finishAffinity finishes this activity and the ones below it in the task that
                // share its affinity, so no screen of the app stays on the back stack.
                finishAffinity();
                break;
            case R.id.btn_return:
                // Reuses the overridden back handling, so the button and the back key behave the
                // same.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The screens that opened this one have already finished, so StartActivity is started
        // fresh rather than returned to.
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }
}
