/*
 * Inflates the home layout and routes taps on its three entries to one click handler, which starts
 * the matching screen by view id.
 */
package com.crystal.psp.cc.clean.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.junk.JCActivity;
import com.crystal.psp.cc.clean.softwarman.UserActivity;
import com.crystal.psp.cc.clean.tsbo.PBActivity;

/**
 * Home page of MActivity: opens junk clean, phone boost and the software manager.
 */
public class MainFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        view.findViewById(R.id.main_junk_clean).setOnClickListener(this);
        view.findViewById(R.id.main_phone_boost).setOnClickListener(this);
        view.findViewById(R.id.main_app_manager).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three wired in onCreateView fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.main_junk_clean:
                startActivity(new Intent(getContext(), JCActivity.class));
                break;
            case R.id.main_phone_boost:
                startActivity(new Intent(getContext(), PBActivity.class));
                break;
            case R.id.main_app_manager:
                startActivity(new Intent(getContext(), UserActivity.class));
                break;
            default:
                break;
        }
    }
}
