package com.google.android.Views;

import android.content.Intent;
import android.view.View;

import com.google.android.Activity.QuerryActivity;

public final class TvShowViews$1 implements View.OnClickListener {
    final TvShowViews val$views;
    final String val$id;

    public TvShowViews$1(TvShowViews views, String id) {
        this.val$views = views;
        this.val$id = id;
    }

    /**
     * Same target as the movie row's "more" button, plus a "type" of "tvshow" so QuerryActivity
     * gets both the id and the kind.
     */
    public final void onClick(View v) {
        Intent intent = new Intent(val$views.getContext(), QuerryActivity.class);
        intent.putExtra("id", val$id);
        intent.putExtra("type", "tvshow");
        // NEW_TASK lets the activity start from a context that need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        val$views.getContext().startActivity(intent);
    }
}
