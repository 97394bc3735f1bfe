/*
 * Shows the user's stored records in a list and keeps that list in step with events posted on the
 * default EventBus. Creating the view, adding a record, or a BlankHolder event while logged in
 * starts the title animation; 500 ms later, RecordHandler runs LoadDocumentsTask. DocumentItem
 * events change single rows in the adapter's documents. When the row's view is on screen, found by
 * the tag "name_" or "cover_" plus the document id, they update that view directly; otherwise they
 * invalidate the adapter. setEmptyState swaps the list and the empty view, and posts BooleanHolder
 * with whether the list has content.
 */
package com.galravia.android.meet.discover;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.holder.BlankHolder;
import com.galravia.android.meet.holder.BooleanHolder;
import com.galravia.android.meet.holder.DocumentItem;
import com.galravia.android.meet.holder.EmptyHolder;
import com.galravia.android.meet.holder.RecordAddedHolder;
import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.base.BaseFragment;
import com.galravia.android.meet.menu.HomeListView;
import com.galravia.android.meet.menu.MenuFragment;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.selectImage.MediaStoreHelper;
import com.galravia.android.meet.ui.PhotupImageView;
import com.galravia.android.meet.userRecord.AddRecordActivity;
import com.galravia.android.meet.userRecord.DocumentListAdapter;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.FileUtils;
import com.galravia.android.meet.util.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class MyRecordFragment extends BaseFragment implements MenuFragment {

    @ViewInject(R.id.my_record_list)
    HomeListView listView;

    @ViewInject(R.id.titleBarImage)
    ImageView titleImage;

    /**
     * Shown in place of the list when there are no documents.
     */
    @ViewInject(R.id.emptyView)
    View emptyView;

    @ViewInject(R.id.titleBarText)
    private TextView titleText;

    /**
     * Store shared with LoadDocumentsTask and MergeArticlesTask.
     */
    DocumentRepository documentDao;

    /**
     * Replaced by LoadDocumentsTask on each load; MergeArticlesTask appends to it.
     */
    DocumentListAdapter adapter;

    /**
     * Handler posting message 0 from startLoading; see RecordHandler.
     */
    private Handler handler = new RecordHandler(this);

    private void setupFont() {
        AssetManager assets = getActivity().getAssets();
        Typeface typeface = Typeface.createFromAsset(assets, "fontsongti.TTF");
        titleText.setTypeface(typeface);
        setupBeforeInject();
    }

    private void startLoading() {
        // Starts the animation first; the load runs 500 ms later and ends it.
        AppUtils.startAnimation(titleImage);
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        documentDao = new DocumentRepository();
        setHasOptionsMenu(false);
        // Registered for the whole fragment lifetime and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_my_record, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle;
        int id = item.getItemId();

        // The add item opens AddRecordActivity; every other item goes to the superclass.
        if (id == R.id.menu_add) {
            openAddRecord();
            handle = true;
        } else {
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup vGroup, Bundle bundle) {
        View inflated = layoutInflater.inflate(R.layout.my_record_with_timeline, null);

        ViewUtils.inject(this, inflated);

        setupFont();
        startLoading();

        return inflated;
    }

    final void loadLocalDocuments() {
        AppUtils.executeAsync(new LoadDocumentsTask(this), new Void[0]);
    }

    @Override
    public void setupBeforeInject() {

    }

    public void loadRemoteDocuments(int userId, String imei) {
        documentDao.fetchUserArticles(getActivity(), userId, "", new ArticlesCallback(this), this);
    }

    public void setEmptyState(boolean empty) {
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // Posts true when the list has content, false when it is empty.
        EventBus.getDefault().post(new BooleanHolder(!empty));
    }

    public void openAddRecord() {
        Intent intent = new Intent();
        intent.putExtra("status", 1);
        intent.setClass(getActivity(), AddRecordActivity.class);
        startActivity(intent);
    }

    public void onEvent(EmptyHolder e) {
        // Shows the empty view only if the adapter holds no documents.
        if (adapter.getCount() == 0) {
            setEmptyState(true);
        }
    }

    public void onEvent(DocumentItem d) {
        // Row whose name is refreshed after the switch (types 3 and 6)
        int nameIndex = 0;
        Logger.log("document update event...");
        // The event's count is used as a row position, and its index picks the kind of update.
        int position = d.getCount();
        Document document = d.getDocument();

        // Kind 11 finds the row by document id: it marks the row published and not updated, and
        // copies the article id only if the row has none (0). If no row is found, nothing changes.
        if (d.getIndex() == 11) {
            int index = adapter.positionOfDocument(document.get_id());

            if (index != -1) {
                Document saved = adapter.getDocuments().get(index);
                saved.setPublish(true);
                saved.setUpdate(false);

                if (saved.getArticleId() == 0) {
                    saved.setArticleId(document.getArticleId());
                }
            }
        } else if (d.getIndex() == 9) {
            // Kind 9 uses the event's position: the row is marked complete and not updated, with
            // local status 0. A nonzero timestamp replaces the publish date.
            adapter.getDocuments().get(position).setComplete(true);
            adapter.getDocuments().get(position).setUpdate(false);
            adapter.getDocuments().get(position).setLocalStatus(0);

            if (d.getTimestamp() != 0) {
                adapter.getDocuments().get(position).setPublishDate(d.getTimestamp());
            }

            if (!TextUtils.equals(adapter.getDocuments().get(position).getName(), document.getName())) {
                adapter.getDocuments().get(position).setName(document.getName());
                // A row off screen has no view; it shows the new name when it is drawn again.
                TextView name = (TextView) listView.findViewWithTag("name_" + document.get_id());
                if (name != null) name.setText(document.getName());
            }

            String remoteImagePath = document.getRemoteImagePath();
            // When the remote cover changes, both the remote and local paths are copied. If the
            // cover view is off screen, the adapter is invalidated and the method returns.
            if (!TextUtils.equals(adapter.getDocuments().get(position).getRemoteImagePath(), remoteImagePath)) {
                adapter.getDocuments().get(position).setRemoteImagePath(remoteImagePath);
                adapter.getDocuments().get(position).setImagePath(document.getImagePath());
                PhotupImageView imageView = (PhotupImageView) listView.findViewWithTag("cover_" +
                        document.get_id());

                if (imageView == null) {
                    adapter.notifyDataSetInvalidated();
                    return;
                }

                PhotoUpload photoUpload = MediaStoreHelper.getPhotoUploadFromPath(getActivity(),
                        document.getImagePath());

                // Loads the photo when the media lookup finds the path; otherwise it shows the
                // placeholder.
                if (photoUpload != null) {
                    imageView.loadPhoto(photoUpload, false, null);
                } else {
                    imageView.setImageResource(R.drawable.event_image_placeholder);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (d.getIndex() == 10) {
            // Kind 10 resets the local status and, when the timestamp is nonzero, the publish
            // date.
            adapter.getDocuments().get(position).setLocalStatus(0);

            if (d.getTimestamp() != 0) {
                adapter.getDocuments().get(position).setPublishDate(d.getTimestamp());
            }
        } else if (document != null) {
            switch (d.getIndex()) {
                case 1:
                    // Kind 1 inserts the new document at the top and hides the empty view.
                    setEmptyState(false);
                    adapter.getDocuments().add(0, document);
                    adapter.notifyDataSetInvalidated();
                    return;
                case 3:
                    // Kind 3 renames the row at the event position; kind 6 leaves nameIndex at 0
                    // and renames the first row.
                    nameIndex = position;
                    break;
                case 5:
                    // Kind 5 always updates the first row, then runs kind 4's cover update.
                    position = 0;
                    // falls through to the cover update
                case 4:
                    // A position of -1 becomes 0, the first row.
                    position = position == -1 ? 0 : position;
                    PhotupImageView imageView = (PhotupImageView)
                            listView.findViewWithTag("cover_" + document.get_id());

                    adapter.getDocuments().get(position).setImagePublish(document.isImagePublish());
                    adapter.getDocuments().get(position).setImagePath(document.getImagePath());
                    adapter.getDocuments().get(position).setUpdate(document.isUpdate());

                    if (imageView == null) {
                        adapter.notifyDataSetInvalidated();
                        return;
                    }

                    String imagePath = document.getImagePath();
                    // The path is turned into a local path before the media lookup.
                    imagePath = FileUtils.toLocalPath(imagePath);
                    PhotoUpload photoUpload = MediaStoreHelper.getPhotoUploadFromPath(getActivity(),
                            imagePath);

                    if (photoUpload != null) {
                        imageView.loadPhoto(photoUpload, false, null);
                        return;
                    }
                    imageView.setImageResource(R.drawable.event_image_placeholder);

                    return;
                case 6:
                    break;
                case 7:
                    // Kind 7 maps -1 to 0; kind 8 below uses the position as given.
                    position = position == -1 ? 0 : position;
                    adapter.getDocuments().get(position).setUpdate(document.isUpdate());

                    return;
                case 8:
                    adapter.getDocuments().get(position).setUpdate(document.isUpdate());

                    return;
                default:
                    // Any other kind is ignored.
                    return;
            }

            // Only kinds 3 and 6 reach here: they copy the name and update flag, then set the
            // visible text or invalidate the adapter.
            TextView name = (TextView) listView.findViewWithTag("name_" +
                    document.get_id());

            adapter.getDocuments().get(nameIndex).setName(document.getName());
            adapter.getDocuments().get(nameIndex).setUpdate(document.isUpdate());

            if (name != null) {
                name.setText(document.getName());
            } else {
                adapter.notifyDataSetInvalidated();
            }
        }
    }

    public void onEvent(RecordAddedHolder recordAddedHolder) {
        // A new record reloads the whole list.
        startLoading();
    }

    public void onEvent(BlankHolder blankHolder) {
        // Reloads only while a user is logged in.
        if (AppSession.userInfo != null) {
            startLoading();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setPageName("我的纪录片");
    }

}
