/*
 * Shows the signed-in user's timeline under a header with avatar and name, paging 20 entries at a
 * time. onCreateView injects the views and builds the list with its header, footer, adapter and
 * scroll listener. showLoadingState then hides the list and posts a delayed message that leads to
 * loadLocalDocuments. That task either syncs pending documents through uploadDocuments or calls
 * loadPage(1), and TimeLineLoadCallback fills the adapter. Event bus events refresh the avatar and
 * name, or set a pending flag that refreshIfPending turns into a fresh load.
 */
package com.galravia.android.meet.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.HomeActivity;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseFragment;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.dao.TimeLineRepository;
import com.galravia.android.meet.holder.BlankHolder;
import com.galravia.android.meet.holder.IntHolder;
import com.galravia.android.meet.menu.HomeListView;
import com.galravia.android.meet.menu.MenuFragment;
import com.galravia.android.meet.menu.SideMenu;
import com.galravia.android.meet.message.UserMessageActivity;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.TimeLine;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.setting.UserDocumentBackupActivity;
import com.galravia.android.meet.ui.FooterState;
import com.galravia.android.meet.ui.FooterView;
import com.galravia.android.meet.user.ScrollHeaderController;
import com.galravia.android.meet.user.TimeLineAdapter;
import com.galravia.android.meet.user.UserInfoActivity;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserHomeFragment extends BaseFragment implements MenuFragment{

        @ViewInject(R.id.home_list_view)
    HomeListView listView;
        @ViewInject(R.id.loading_icon)
    ImageView loadingIcon;
        

        @ViewInject(R.id.user_avatar_view)
    private ImageView avatarView;
        @ViewInject(R.id.user_nickname_view)
    private TextView nameView;
        @ViewInject(R.id.view_user_home_top_bar)
    private View topBar;
        

        /**
         * Package-private so the listener, handler, task and callbacks in this package can read
         * them directly.
         */
        DocumentRepository documentStore;
        FooterView footerView;
        ScrollHeaderController scrollHelper;
        private TimeLineRepository timeLineService;
        /**
         * Last page requested; it is set when a request starts, not when it succeeds, and
         * loadNextPage asks for the one after it.
         */
        private int currentPage;
        private Handler refreshHandler = new RefreshHandler(this);
        /**
         * Set by the BlankHolder event and cleared by refreshIfPending.
         */
        private boolean pendingRefresh = false;
        /**
         * Date of the entry TimeLineLoadCallback processed last, kept across pages so date labels
         * are not repeated at page boundaries.
         */
        String lastDate;

        /**
         * 20 is the page size used by loadPage: a full page keeps the footer Idle so scrolling may
         * fetch more, e.g. 20 gives Idle and 7 gives TheEnd.
         */
        void updateFooterState(int pageSize) {
                if (pageSize < 20)
                        this.footerView.setState(FooterState.TheEnd);
                else
                        this.footerView.setState(FooterState.Idle);
        }

        final void loadPage(int page) {
                currentPage = page;
                // Needs AppSession.userInfo to be non-null; the callback gets the page number so
                // it can tell a reload from an append.
                this.timeLineService.fetchTimeLine(this.getActivity(), AppSession.userInfo.getId(), page, 20, new TimeLineLoadCallback(this, page), this);
        }

        /**
         * The repositories are created here, before the 500 ms message from showLoadingState can
         * reach code that uses documentStore and timeLineService.
         */
        private void initialize() {
                setupListView();
                registerMenuIgnoredView();
                this.timeLineService = new TimeLineRepository();
                this.documentStore = new DocumentRepository();
        }

        private void setupListView() {
                scrollHelper = new ScrollHeaderController(getActivity(), topBar);
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View headerView = inflater.inflate(R.layout.view_user_home_header, listView, false);
                // This second inject binds the fields whose views live in the header layout rather
                // than the fragment's main layout.
                ViewUtils.inject(this, headerView);
                footerView = new FooterView(getActivity());
                // The footer starts at TheEnd, so the scroll listener requests nothing until the
                // first page sets its real state.
                footerView.setState(FooterState.TheEnd);
                // Once header and footer views exist, the list wraps its adapter in a
                // HeaderViewListAdapter, which is why getUserAdapter unwraps it.
                listView.addHeaderView(headerView);
                listView.addFooterView(footerView.getView());
                listView.setAdapter(new TimeLineAdapter(getActivity(), new ArrayList<TimeLine>()));
                listView.setOnScrollListener(new ListScrollListener(this));
        }

        final TimeLineAdapter getUserAdapter() {
                // Returns the TimeLineAdapter whether or not the list has wrapped it.
                return this.listView.getAdapter() instanceof HeaderViewListAdapter ? (TimeLineAdapter) ((HeaderViewListAdapter) this.listView.getAdapter()).getWrappedAdapter() : (TimeLineAdapter) this.listView.getAdapter();
        }

        final void refreshUserInfo() {
                // A null nameView means the header has not been injected yet, so nothing is
                // updated.
                if (nameView != null) {
                        loadAvatar();
                        showUserName();
                }
        }

        private void loadAvatar() {
                if(AppSession.userInfo !=  null)
                        ImageLoader.display(AppSession.userInfo.getAvatarUrl(), ImageLoader.createListener(avatarView, null, null));
        }

        private void showUserName() {
                if(AppSession.userInfo != null)
                        nameView.setText(AppSession.userInfo.getName());
        }

      
    @Override
    public void registerMenuIgnoredView() {
        SideMenu menu = ((HomeActivity) getActivity()).getSideMenu();
        // Registers the list with the side menu's ignored views at most once and sets its
        // ignore-scroll flag.
        if(!menu.isIgnoredView(this.listView) && this.listView != null){
            menu.addIgnoredView(this.listView);
            this.listView.setIgnoreScroll(true);
        }
    }
    

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.log("onAttach...");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events keep arriving while the view is
        // recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_user_home, null);
        ViewUtils.inject(this, view);
        initialize();
        showLoadingState();
        return view;
    }
    @Override
    public void onDestroy() {
	super.onDestroy();
        EventBus.getDefault().unregister(this);
        ImageLoader.cancel(this);
    }
        
        public void onEvent(IntHolder value){
                // 1 reloads the avatar, 2 rewrites the name, and other values are ignored.
                switch(value.getValue()){
                case 1:
                    loadAvatar();
                    break;
                case 2:
                        showUserName();
            }
        }
        
        public void onEvent(BlankHolder value){
                if(AppSession.userInfo != null)
                        refreshUserInfo();
                // The flag is set even when userInfo is null; the reload itself waits for
                // refreshIfPending.
                pendingRefresh = true;
        }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume...");
    }    

    
    @Override
    public void onStart() {
        super.onStart();
        setPageName(this.getString(R.string.user_nickname_hint));
        Logger.log("onstart...");
    }
        
        public void showLoadingState(){
                // The list stays hidden until page 1 succeeds; the message with what 0 starts the
                // local document check after 500 ms.
                listView.setVisibility(View.GONE);
                AppUtils.startLoadingAnimation(loadingIcon);
                refreshHandler.sendEmptyMessageDelayed(0, 500);
        }
        
        public void refreshIfPending(){
                if(pendingRefresh){
                        showLoadingState();
                        // showLoadingState only posts a delayed message, so the flag is cleared
                        // before the load actually runs.
                        pendingRefresh = false;
                }
        }

    
        @OnClick(R.id.go_back_button)
        public void clickBackup(View v){
            startActivity(new Intent(this.getActivity(), UserDocumentBackupActivity.class));
        }
        
    @OnClick(R.id.left_menu_switch)
    public void clickMenu(View v){
        ((HomeActivity)getActivity()).toggleSideMenu();
    }   
    
    @OnClick(R.id.message_button)
    public void clickMessage(View v){
        AppSession.isShowingBgImage = false;
        Intent intent = new Intent(this.getActivity(), UserMessageActivity.class);
        // Needs AppSession.userInfo to be non-null.
        intent.putExtra("userId", AppSession.userInfo.getId());
        startActivity(intent);
    }
    
    @OnClick(R.id.scroll_up)
    public void clickScrollUp(View v){
        // Scrolls back to position 0, the header view, over a 5 ms duration.
        this.listView.smoothScrollToPositionFromTop(0, 0, 5);
    }
    
    @OnClick(R.id.user_info_container)
    public void clickUserInfo(View v){
        startActivity(new Intent(this.getActivity(), UserInfoActivity.class));
    }

    public void loadLocalDocuments(){
        // Runs UploadCandidatesTask through AppUtils.executeTask, with no arguments.
        AppUtils.executeTask(new UploadCandidatesTask(this), new Void[]{});
    }
    
    public void uploadDocuments(List<Document> documents){
        // The same list goes to the callback, so it can flag exactly these documents once the
        // server accepts them.
        this.timeLineService.syncDocumentTokens(this.getActivity(), AppSession.userInfo.getId(), documents, new UploadResultCallback(this, documents), this);
    }
    
    public void loadNextPage(){
        // Loading is set first so ListScrollListener makes no further request until
        // updateFooterState changes the footer after a successful page.
        footerView.setState(FooterState.Loading);
        loadPage(currentPage + 1);
    }
}
