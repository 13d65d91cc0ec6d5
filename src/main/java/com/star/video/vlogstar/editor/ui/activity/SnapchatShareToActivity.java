/*
 * Lets the user pick Snapchat recipients for a video and starts the send. onCreate fills a list
 * with friends from SnapchatFriendManager and gives the adapter the shared selectedIds list. The
 * same check listener serves the "My Story" box and each row. The video project is looked up by
 * the id passed in the intent. Done and cancel are wired by the view binding. Done hands the work
 * to a SnapchatShareTask on TaskExecutor when at least one id is selected, and cancel just
 * finishes.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.SnapchatFriend;
import com.star.video.vlogstar.editor.entity.SnapchatFriendManager;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.adapter.FriendCheckAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.TaskExecutor;

public class SnapchatShareToActivity extends BaseActivity {

    private List<SnapchatFriend> friends = new ArrayList<>();
    private FriendCheckAdapter friendsAdapter;
    private ListView friendsListView;

    VideoProject project;
    String mediaId;
    /**
     * The same list instance goes to FriendCheckAdapter, so both sides see the same selection.
     */
    List<String> selectedIds = new ArrayList<>();

    /**
     * A single listener instance serves the "My Story" checkbox and the adapter rows.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new SnapchatShareCheckListener(this);

    protected void shareToSelected() {
        // With nothing selected, done is a no-op and the page stays open.
        if (selectedIds.size() == 0) {
            return;
        }
        // The task gets this activity twice, in two different roles.
        TaskExecutor.execute(new SnapchatShareTask(this, this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snapchat_shareto);
        ButterKnife.bind(this);

        showMessageResource(R.string.share_snapchat_send_to);

        friendsListView = findViewById(R.id.lvSnapchatFriends);
        friends = SnapchatFriendManager.getFriends();
        friendsAdapter = new FriendCheckAdapter(friends, selectedIds);

        ((CheckBox) findViewById(R.id.cbSnapchatMyStory)).setOnCheckedChangeListener(checkedListener);
        friendsAdapter.setCheckedListener(checkedListener);

        friendsListView.setAdapter(friendsAdapter);

        // The media id is read as is; a missing extra leaves it null.
        mediaId = getIntent().getStringExtra("media_id");
        // 0 is the default when the extra is absent and means no project lookup, so project stays
        // null.
        int videoId = getIntent().getIntExtra("video_id", 0);
        Logger.debug("video id " + videoId);
        if (videoId != 0) {
            try {
                // A failed query is logged and leaves project null.
                project = getDatabaseHelper().videoProjectDao().findById(videoId);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onClickCancel() {
        finish();
    }

    void onClickDone() {
        shareToSelected();
    }
}
