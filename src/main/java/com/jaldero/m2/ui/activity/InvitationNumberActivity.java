/*
 * Loads the list of invited users once on open and shows it in a RecyclerView. The adapter is
 * bound to usersList, so each reply is written into that same list before notifying.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.adapter.InvitationNumberAdatper;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.Users;

import java.util.ArrayList;
import java.util.List;

/**
 * 我邀请的用户
 */
public class InvitationNumberActivity extends BaseActivity {
    private List<Users> usersList = new ArrayList<>();
    private InvitationNumberAdatper adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitation_number);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("邀请人数");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets usersList itself, so later changes to that list appear after a notify
        // call.
        adapter = new InvitationNumberAdatper(this, usersList, R.layout.item_invitation_number);
        recyclerView.setAdapter(adapter);

        loading();
        hucRequestInterfase.executeStr(this, Users.class, 1, Request.Method.POST, "https://mining.example/pay_list/invitation", hucParameInterfase.getRequestParameter(pageVo), false);
    }

    @Override
    public void onSuccessfulStrType(int type, Object object) {
        super.onSuccessfulStrType(type, object);
        if (type == 1) {
            // A List reply is the data, and any other reply is shown as a message.
            if (object instanceof List) {
                // The list is cleared and refilled in place rather than replaced, so the adapter
                // keeps seeing it.
                usersList.clear();
                usersList.addAll((List<Users>) object);
                adapter.notifyDataSetChanged();
            } else {
                showToast(String.valueOf(object));
            }
        }
        loadDismiss();
    }
}
