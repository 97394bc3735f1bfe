/*
 * Clears the image cache, the "memo" entry of the "config" preferences and every stored article
 * through ArticleDao, all off the UI thread. onPreExecute shows a loading dialog before the work
 * starts, and onPostExecute dismisses it and shows a toast, both on the UI thread.
 * SettingsFragment starts it from its clear-cache row.
 */
package com.galravia.android.meet.discover;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galravia.android.meet.dao.ArticleDao;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.util.ToastUtils;

/**
 * The asynchronous task clear all caches.
 */
class ClearCacheTask extends AsyncTask<Object, Object, Object> {

    final SettingsFragment owner;

    ClearCacheTask(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object... params) {
        ImageLoader.clearCache();
        // clear memo cache
        SharedPreferences spConfig = owner.getActivity().getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spConfig.edit();
        editor.remove("memo");
        // commit writes synchronously, which is acceptable here because this runs on the
        // background thread.
        editor.commit();

        // clear article cache
        ArticleDao articleRepository = new ArticleDao();
        articleRepository.deleteAllArticles();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        ToastUtils.dismissLoading();
        ToastUtils.showToast(owner.getActivity(), "已清除");
    }

    @Override
    protected void onPreExecute() {
        ToastUtils.showLoading(owner.getActivity(), "正在清除缓存...");
    }
}
