package com.google.android.Views;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;

import com.google.android.Utils.AesDecryptor;
import com.google.android.Utils.HttpRequestClient;
import com.google.android.Utils.PostParser;
import com.google.android.Utils.PrefsStore;
import com.google.android.adapter.ItemAdapter;
import com.google.android.model.ApiConstants;

public final class TvShowViews$2 implements HttpRequestClient.ResponseCallback {
    final TvShowViews val$views;
    final TvShowViews.TvShowSectionCallback val$callback;
    final Activity val$activity;

    public TvShowViews$2(TvShowViews views, TvShowViews.TvShowSectionCallback callback, Activity activity) {
        this.val$views = views;
        this.val$callback = callback;
        this.val$activity = activity;
    }

    /**
     * Handles the TV show list response: it decrypts if needed, parses, then fills the row on the
     * UI thread.
     */
    public void onResponse(String response) {
        try {
            PrefsStore store = new PrefsStore(val$views.getContext());
            String isEncrypt = store.getString("encode", "0");
            // When the "encode" preference is "1", the body is decrypted with
            // ApiConstants.DECRYPT_KEY. Any other value, or none, parses the raw text.
            if (isEncrypt.equals("1")) {
                response = AesDecryptor.decrypt(ApiConstants.DECRYPT_KEY, response).toString();
            }

            PostParser parser = new PostParser(response);
            val$views.movies = parser.parsePosts();
            // A null parse result stops here, leaving the row and its loading indicator unchanged.
            if (val$views.movies == null) {
                return;
            }

            try {
                // RecyclerView changes must run on the UI thread, so they are posted to the
                // activity.
                val$activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager horizontalManager = new LinearLayoutManager(
                                val$views.getContext(), LinearLayoutManager.HORIZONTAL, false);
                        val$views.recyclerView.setLayoutManager(horizontalManager);
                        // A fresh adapter wraps the list just stored on the view.
                        ItemAdapter adapter = new ItemAdapter(val$views.getContext(), val$views.movies);
                        val$views.recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        val$views.loadingIndicator.hide();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Network failure is ignored, so the row keeps its loading state.
     */
    public void onFailure() {
    }
}
