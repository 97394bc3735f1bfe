/*
 * Takes one page of timeline entries and fills article titles and covers from the local document
 * store. It marks which entries show a date label and merges the page into the fragment's adapter.
 * Page 1 replaces the list and makes it visible, while later pages append. A page shorter than 20
 * gets a trailing end marker and sets the footer to TheEnd. Every path stops the loading
 * animation.
 */
package com.galravia.android.meet.discover;

import android.text.TextUtils;
import android.view.View;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.TimeLine;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.user.TimeLineAdapter;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class TimeLineLoadCallback implements ResultCallback<TimeLine>{
    
        final UserHomeFragment fragment;
        /**
         * Page this response answers; 1 means replace the adapter contents, anything else means
         * append.
         */
        private final int page;
        
        TimeLineLoadCallback(UserHomeFragment fragment, int page){
                super();
                this.fragment = fragment;
                this.page = page;
        }

    @Override
    public void onError(RequestError error) {
        ToastUtils.show(fragment.getActivity(), R.string.network_error);
        AppUtils.stopLoadingAnimation(fragment.loadingIcon);
    }

    @Override
    public void onSuccess(List<TimeLine> data) {
        if(data != null){
            List<TimeLine> timeLines = new ArrayList<TimeLine>();
            // Walks backwards and inserts at index 0, so the kept entries stay in server order;
            // entries whose article token has no local document are dropped.
            for (int i = data.size() - 1; i >= 0; i--) {
                TimeLine timeLine = data.get(i);
                if (!TextUtils.isEmpty(timeLine.getArticleToken())) {
                    Document doc = fragment.documentStore.findByLocalToken(timeLine.getArticleToken());
                    if (doc == null)
                        continue;
                    timeLine.setArticleTitle(doc.getName());
                    timeLine.setArticleCoverImage(doc.getImagePath());
                    timeLines.add(0, timeLine);
                }
                else {
                    timeLines.add(0, timeLine);
                }
                // Because the walk runs backwards, lastDate holds the date of the entry kept after
                // this one, or for the page's last entry the value left by an earlier page, and
                // the entry shows its date only when the two differ.
                if (TextUtils.isEmpty(fragment.lastDate) || !TextUtils.equals(fragment.lastDate, timeLine.getDate()))
                    timeLine.setShowDate(timeLine.getDate());
                fragment.lastDate = timeLine.getDate();
                TimeLineAdapter adapter = fragment.getUserAdapter();
                // When the page's first entry has the same date as the adapter's current last
                // entry, that older entry's label is cleared so one day shows a single date.
                if (i == 0 && adapter.getCount() > 0 && TextUtils.equals(timeLine.getDate(), adapter.getTimeLines().get(adapter.getCount() - 1).getDate()))
                    adapter.getTimeLines().get(adapter.getCount() - 1).setShowDate("");
            }

            // 20 matches the page size requested by loadPage, so a shorter page is taken as the
            // last one and gets an end marker entry.
            if (data.size() < 20) {
                TimeLine theEnd = new TimeLine();
                theEnd.setEvent("");
                theEnd.setArticleTitle("");
                theEnd.setArticleCoverImage("http://cdn.example/setting_background_img/bg_account_start.png");
                theEnd.setEnd(true);
                timeLines.add(theEnd);
            }

            TimeLineAdapter adapter = fragment.getUserAdapter();
            if (page == 1) {
                adapter.getTimeLines().clear();
                adapter.getTimeLines().addAll(timeLines);
                fragment.listView.setAdapter(adapter);
                fragment.listView.setVisibility(View.VISIBLE);
            }
            else {
                adapter.getTimeLines().addAll(timeLines);
                adapter.notifyDataSetChanged();
            }
            fragment.refreshUserInfo();
            // Uses the raw response size, so entries dropped above do not make a full page look
            // like the last one.
            fragment.updateFooterState(data.size());
            AppUtils.stopLoadingAnimation(fragment.loadingIcon);
        }
        else{
            AppUtils.stopLoadingAnimation(fragment.loadingIcon);
        }
    }
}
