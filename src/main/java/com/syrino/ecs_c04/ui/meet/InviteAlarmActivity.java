package com.syrino.ecs_c04.ui.meet;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syrino.ecs_c04_hlwft.R;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._api.ApiMeet;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdkabi._params.SdkParamsCenter;

/**
 * A meeting invitation, ringing until it is answered: accept joins the meeting in the hearing
 * screen, refuse tells the server no. Either way the invitation is forgotten.
 */
public class InviteAlarmActivity extends AppCompatActivity {
    private MediaPlayer mRing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_alarm);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_invitor)).setText(intent.getStringExtra("strInvitorName") + "邀请你参加庭审");
        ((TextView) findViewById(R.id.tv_meeting_name)).setText(intent.getStringExtra("strMeetingName"));
        findViewById(R.id.tv_accept).setOnClickListener(v -> answer(true));
        findViewById(R.id.tv_refuse).setOnClickListener(v -> answer(false));
        mRing = MediaPlayer.create(this, R.raw.tone);
        if (mRing != null) {
            mRing.setLooping(true);
            mRing.start();
        }
    }

    private void answer(boolean accept) {
        Intent invite = getIntent();
        AppMessages.get().del(invite.getLongExtra("millis", 0));
        if (accept) {
            Intent meet = new Intent(this, MeetLiveActivity.class);
            meet.putExtra("nMeetID", invite.getIntExtra("nMeetID", 0));
            meet.putExtra("strMeetDomainCode", invite.getStringExtra("strMeetDomainCode"));
            meet.putExtra("mMediaMode", invite.getSerializableExtra("mExpectedMediaMode"));
            meet.putExtra("strInviteUserDomainCode", invite.getStringExtra("strInviteUserDomainCode"));
            meet.putExtra("strInviteUserTokenID", invite.getStringExtra("strInviteUserTokenID"));
            meet.putExtra("isMeetStarter", false);
            startActivity(meet);
        } else {
            HYClient.getModule(ApiMeet.class).joinMeeting(
                    SdkParamsCenter.Meet.JoinMeet()
                            .setAgreeMode(SdkBaseParams.AgreeMode.Refuse)
                            .setMeetID(invite.getIntExtra("nMeetID", 0))
                            .setMeetDomainCode(invite.getStringExtra("strMeetDomainCode")),
                    null);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRing != null) {
            mRing.release();
            mRing = null;
        }
    }
}
