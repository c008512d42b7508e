/*
 * Shows the comments on one news-feed wall entry, and lets the user post a new comment and like or
 * unlike each comment. onViewCreated reads the entry id from the fragment arguments, requests the
 * comment list and wires up the text field and post button. Every request goes through
 * AppCommonUtil.executeHttpCall with this fragment as the callback and a tag string, and
 * onHttpResponse branches on that tag. The JSON of each comment is turned into a WallComments by
 * the NewsFeedList given to initNewsFeedComments, so that reference must be set before any
 * response arrives. The comments list is shared with CommentsAdapter: a like response replaces the
 * row that was tapped, and a post response appends a row.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.apptivoapp.data.WallComments;
import com.velviza.apptivoapp.data.WallContents;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.ImageLoader;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFeedComments extends Fragment implements OnHttpResponse {
    String wallEntryId;
    ListView lvCommentsList;
    TextView tvNoComment;
    EditText etComment;
    ImageView ivPostAction;
    /**
     * Replaced wholesale by each getComments response; the current adapter is built over this same
     * list object, so later set/add calls show up after notifyDataSetChanged.
     */
    List<WallComments> comments = new ArrayList<WallComments>();
    CommentsAdapter commentAdapter;
    ImageLoader imageLoader;
    AppCommonUtil commonUtil;
    /**
     * Used to parse comment JSON, to format times and to update the parent feed's comment count
     * and adapter; it is dereferenced without a null check.
     */
    NewsFeedList newsFeedList;
    Context context;
    /**
     * Row index recorded when a like count is tapped, and read back when the likeWallComment
     * response arrives, to pick which element to replace.
     */
    int commentsLikePostion;
    /**
     * Filled from the objectName and objectId fields of the getComments response, and sent with a
     * new comment only when both are non-empty.
     */
    String commentObjectRefId = "";
    String commentObjectId = "";
    MessageLogger logger = MessageLogger.getLoggerInstance();

    public void initNewsFeedComments(NewsFeedList newsFeedList) {
        this.newsFeedList = newsFeedList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wall_comments, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View rootView = getView();
        lvCommentsList = (ListView) rootView.findViewById(R.id.wall_comments_list_view);
        tvNoComment = (TextView) rootView.findViewById(R.id.tv_no_comment);
        etComment = (EditText) rootView.findViewById(R.id.et_comment_post);
        ivPostAction = (ImageView) rootView.findViewById(R.id.iv_comment_post_action);
        context = getActivity();
        commonUtil = new AppCommonUtil(context);
        String analyticsScreenName = "";
        if (getArguments().containsKey("analytics_screenName")) {
            analyticsScreenName = getArguments().getString("analytics_screenName");
        }
        // A missing wallEntryId argument becomes an empty string, which is then sent as-is in
        // every request.
        wallEntryId = getArguments().containsKey("wallEntryId") ? getArguments().getString("wallEntryId") : "";
        String referenceName = getArguments().containsKey("objectRefName") ? getArguments().getString("objectRefName") : null;
        // The post button starts disabled and is enabled only while the trimmed text is non-empty,
        // so whitespace-only input such as "   " cannot be posted.
        ivPostAction.setEnabled(false);
        AppAnalyticsUtil.setAnalytics(analyticsScreenName + ": " + getResources().getString(R.string.news_feed_string) + ": " + getResources().getString(R.string.comments_hint));
        VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
        if (velvizaHomePage != null) {
            velvizaHomePage.updateActionBarDetails(referenceName, getActivity().getResources().getString(R.string.comments_hint));
        }
        getComments();
        etComment.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (etComment.getText().toString().trim().length() != 0) {
                    ivPostAction.setEnabled(true);
                } else {
                    ivPostAction.setEnabled(false);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        ivPostAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is trimmed again here, so leading and trailing spaces never reach
                // the server.
                createComment(wallEntryId, etComment.getText().toString().trim());
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
        // After the home case has triggered back navigation, the superclass result is still
        // returned, as for any other item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * get all comments for the wall Entry id
     */
    private void getComments() {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("wallEntryId", wallEntryId));
        // The "getComments" tag is what routes the response to the list-loading branch of
        // onHttpResponse.
        commonUtil.executeHttpCall(context, "dao/newsfeed?a=getWallMessageByWallId", connectionList, this, "post", "getComments", false);
    }

    /**
     * populate data into comments page
     *
     * @param response response from the server
     * @throws JSONException if the response is not valid JSON
     */
    private void populateCommentData(String response) throws JSONException {
        // A fresh list is built on each call, and a new adapter over it is set at the end. If the
        // response has no wallEntryComments key, visibility is left as it was but the list still
        // becomes empty.
        comments = new ArrayList<WallComments>();
        JSONObject jsonObject = new JSONObject(response);
        JSONArray wallEntryComments = null;
        if (jsonObject.has("wallEntryComments")) {
            wallEntryComments = jsonObject.getJSONArray("wallEntryComments");
        }
        String currentDate = jsonObject.has("currentDate") ? jsonObject.getString("currentDate") : "";
        // With 3 array entries the list is shown and the empty-state text hidden; an empty array
        // does the reverse.
        if (wallEntryComments != null && wallEntryComments.length() > 0) {
            lvCommentsList.setVisibility(View.VISIBLE);
            tvNoComment.setVisibility(View.GONE);
            for (int i = 0; i < wallEntryComments.length(); i++) {
                WallComments wallComments = new WallComments();
                JSONObject commentsJsonObject = wallEntryComments.getJSONObject(i);
                // Every entry gets the response-level currentDate, which getView later uses to
                // compute the relative posting time.
                newsFeedList.getCommentsData(wallComments, commentsJsonObject, currentDate);
                comments.add(wallComments);
            }
        } else if (wallEntryComments != null) {
            lvCommentsList.setVisibility(View.GONE);
            tvNoComment.setVisibility(View.VISIBLE);

        }
        commentAdapter = new CommentsAdapter(context, R.layout.wall_comment_row, comments);
        lvCommentsList.setAdapter(commentAdapter);
    }

    /**
     * like and unlike the comments
     *
     * @param wallEntryId        wallEntry id
     * @param wallEntryCommentId wallEntry comment id
     * @param isLike             true if the comment is already liked and should be unliked
     */
    public void likeandUnlikeComment(String wallEntryId,
                                     String wallEntryCommentId, boolean isLike) {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("wallEntryCommentId", wallEntryCommentId));
        connectionList.add(new VelvizaNameValuePair("newsFeedId", wallEntryId));
        // isLike is the comment's current liked state, so true sends unClapComment and false sends
        // clapComment; the response is handled under the "likeWallComment" tag.
        String url = isLike ? "dao/newsfeed?&a=unClapComment" : "dao/newsfeed?a=clapComment";
        commonUtil.executeHttpCall(context,
                url, connectionList, this, "get", "likeWallComment", false);
    }

    /**
     * create comments
     *
     * @param wallEntryId wall entry id
     * @param message     message entered by user
     */
    private void createComment(String wallEntryId, String message) {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("wallEntryId", wallEntryId));
        connectionList.add(new VelvizaNameValuePair("comment", message));
        // Both ids must be non-empty; if either is missing, neither is sent.
        if (!"".equals(commentObjectId) && !"".equals(commentObjectRefId)) {
            connectionList.add(new VelvizaNameValuePair("objectId", commentObjectId));
            connectionList.add(new VelvizaNameValuePair("objRefId", commentObjectRefId));
        }
        commonUtil.executeHttpCall(context,
                "dao/newsfeed?a=createComment", connectionList, this, "post", "postComment", false);
    }

    @Override
    public void onHttpResponse(String jsonResponse, String methodName) throws JSONException, ParseException {
        // A null response is ignored entirely, so no branch runs and the progress overlay is not
        // removed here.
        if (jsonResponse != null) {
            if ("getComments".equals(methodName)) {
                newsFeedList.isGetComments = true;
                JSONObject jsonObject = new JSONObject(jsonResponse);
                // objectName is stored as the reference id that createComment later sends as
                // objRefId.
                commentObjectId = jsonObject.has("objectId") ? jsonObject.getString("objectId") : "";
                commentObjectRefId = jsonObject.has("objectName") ? jsonObject.getString("objectName") : "";
                populateCommentData(jsonResponse);
                ProgressOverlay.removeProgress();
            } else if ("likeWallComment".equals(methodName)) {
                newsFeedList.isGetComments = false;
                JSONObject wallLikeJsonObject = new JSONObject(jsonResponse);
                WallComments wallComments = new WallComments();
                String currentDate = wallLikeJsonObject.has("currentDate") ? wallLikeJsonObject.getString("currentDate") : "";
                newsFeedList.getCommentsData(wallComments, wallLikeJsonObject, currentDate);
                // The like response is parsed as a full comment and replaces the element at the
                // tapped position, so the new like state and count come from the server rather
                // than being toggled locally.
                comments.set(commentsLikePostion, wallComments);
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                }
                ProgressOverlay.removeProgress();
            } else if ("postComment".equals(methodName)) {
                etComment.setText("");
                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    if (jsonObject.has("newsFeedCommentId")) {
                        // The parent feed's entry at its likeposition has its comment count
                        // bumped. The count is held as a decimal string, so "4" becomes "5".
                        WallContents wallContents = newsFeedList.wallContents.get(newsFeedList.likeposition);
                        wallContents.setNumComments("" + (Integer.parseInt(wallContents.getNumComments()) + 1));
                        WallComments wallComments = new WallComments();
                        String currentDate = jsonObject.has("currentDate") ? jsonObject.getString("currentDate") : "";
                        newsFeedList.getCommentsData(wallComments, jsonObject, currentDate);
                        comments.add(wallComments);
                        // The adapter exists only after a getComments response has been handled.
                        // Until then the comment is still appended, but the list visibility is
                        // left unchanged.
                        if (commentAdapter != null) {
                            lvCommentsList.setVisibility(View.VISIBLE);
                            tvNoComment.setVisibility(View.GONE);
                            commentAdapter.notifyDataSetChanged();
                        }
                        if (newsFeedList.wallContentData != null) {
                            newsFeedList.wallContentData.notifyDataSetChanged();
                        }
                        // When this page was opened from search, the fragment registered under the
                        // fragmentName tag gets isRefresh set to true in its arguments.
                        boolean isFromSearch = getArguments().containsKey("isSearch") ? getArguments().getBoolean("isSearch") : false;
                        if (isFromSearch) {
                            String fragmentName = "";
                            if (getArguments().containsKey("fragmentName")) {
                                fragmentName = getArguments().getString("fragmentName");
                            }
                            if (fragmentName != null && !"".equals(fragmentName)) {
                                Fragment searchFragment = getFragmentManager().findFragmentByTag(fragmentName);
                                if (searchFragment != null && searchFragment.getArguments() != null) {
                                    searchFragment.getArguments().putBoolean("isRefresh", true);
                                }
                            }
                        }
                    }
                    ProgressOverlay.removeProgress();
                } catch (JSONException e) {
                    // A malformed post response is logged and not rethrown, and the progress
                    // overlay is still removed below.
                    logger.log("NewsFeedList", "onHttpResponse :: postComment", e.getMessage());
                }
                ProgressOverlay.removeProgress();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the page leaves the foreground, using the fragment's root
        // view.
        AppCommonUtil.hideSoftKeyboard(context, getView());
    }

    /**
     * Renders one comment per row; the ImageLoader it creates is stored in the fragment's
     * imageLoader field, so each new adapter replaces it.
     */
    class CommentsAdapter extends ArrayAdapter<WallComments> {

        Context context;
        int resourceId;
        List<WallComments> wallList;

        public CommentsAdapter(Context context, int resource,
                               List<WallComments> wallList) {
            super(context, resource, wallList);
            this.wallList = wallList;
            resourceId = resource;
            this.context = context;
            imageLoader = new ImageLoader(context);
        }

        @Override
        public int getCount() {
            return wallList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only new ones are inflated; child views are looked up
            // again on every call.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                convertView = layoutInflater.inflate(resourceId, parent, false);
            }
            TextView tvPostingName = (TextView) convertView.findViewById(R.id.post_reference_name);
            TextView tvPostingMessage = (TextView) convertView.findViewById(R.id.post_message);
            TextView tvLikesCount = (TextView) convertView.findViewById(R.id.like_count);
            TextView tvPostingTime = (TextView) convertView.findViewById(R.id.post_time);
            ImageView ivPostingPicture = (ImageView) convertView.findViewById(R.id.profile_picture);
            final WallComments wallComments = wallList.get(position);
            imageLoader.displayImage(wallComments.getPostingPictureLink(),
                    ivPostingPicture, R.drawable.profile);
            tvLikesCount.setText(wallComments.getLikesCount());
            // A filled heart marks a comment the user has liked, and the outline heart one they
            // have not.
            if (wallComments.isLikes())
                tvLikesCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.heart, 0, 0, 0);
            else
                tvLikesCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.disheart, 0, 0, 0);

            tvLikesCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and comment are captured per row, so a tap records which index
                    // the like response must replace before the request is sent.
                    commentsLikePostion = position;
                    likeandUnlikeComment(
                            wallComments.getWallEntryId(),
                            wallComments.getWallEntryCommentId(),
                            wallComments.isLikes());
                }
            });
            // Posting time is shown relative to the server's currentDate stored on the comment,
            // not to the device clock.
            tvPostingTime.setText(newsFeedList.getTimeAgo(
                    wallComments.getCreationDate(),
                    wallComments.getCurrentDate()));
            tvPostingMessage.setText(wallComments.getMessage());
            tvPostingName.setText(wallComments.getPostingObjectRefName());
            return convertView;
        }

    }
}
