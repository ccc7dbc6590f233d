package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

/**
 * Stand-in for Facebook SDK 3's LoginButton: a click asks the active session to open for read,
 * which it does once Facebook's login (here {@link Session#open(String)}) gives a token.
 */
public class LoginButton extends Button implements View.OnClickListener {
    private Fragment fragment;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setApplicationId(String applicationId) {
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Session session = Session.getActiveSession();
        // A click on an opened session does nothing; the SDK's button offers logout.
        if (session != null && !session.isOpened()) {
            session.openForRead(new Session.OpenRequest((Activity) (fragment != null ? fragment.getActivity() : getContext())));
        }
    }
}
