/*
 * Shows the outcome screen after a registration request, filled from extras passed in the starting
 * Intent. onCreate reads the extras and initView picks one of two modes: a booked reservation (a
 * "yuyue" extra) with its verification code and time, or, when only a "doctor" extra is present, a
 * confirmation that an automatic reminder was set. The same two fields steer onClick and back(),
 * so the share, detail and back actions differ by mode. yuyue takes priority whenever it is
 * non-null, even if doctor was also passed.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDetailEntity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDoctor;
import com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationYuYue;
import com.talrolia.intelligenceportal_jiangning.R;

public class ReservationResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown only in the doctor-only mode, where no verification code or reserved time exists yet.
     */
    private final String strAutoReserveTip = "自动提醒设置成功！\n该医生有号时，将自动为您预约挂号并发短信提醒您。如果不能按时就诊，请及时取消预约。";
    /**
     * initView replaces the #count# marker with the reservation's count string; for a count of
     * "12", the first sentence shows 12 in place of the marker.
     */
    private final String strReserveTip = "您是第#count#位成功预约挂号的用户！\n请凭取号密码到医院定点领取预约挂号。";

    private RelativeLayout layoutBack;
    private RelativeLayout layoutShare;
    private TextView textTitle;

    private Button butReservationDetail;
    private Button butReservationMustSee;
    private LinearLayout layoutReserveCode;
    private TextView textPatientName;
    private TextView textHosAndDepName;
    private TextView textWorkDateAndTime;
    private TextView textWorkDateAndTimeSection;
    private TextView textTakeTimeSection;
    private LinearLayout layoutReservationTime;
    private LinearLayout layoutReservationSection;
    private LinearLayout layoutReservationNoSection;
    private TextView textReserveCode;
    private TextView textTip;

    private ReservationYuYue yuyue;
    private ReservationMemberEntity patient;
    private ReservationDoctor doctor;
    private String patientName;
    private String hosName;
    private String depName;
    private String workDate;
    private String workTime;
    /**
     * Compared against "1". When it matches, the displayed time comes from detail rather than from
     * yuyue, so detail has to be supplied alongside it.
     */
    private String isSeg;
    private ReservationDetailEntity detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_result);

        // The extras are read before initView because every view setup there depends on them.
        // Whether yuyue or doctor is non-null decides the mode for the whole screen.
        yuyue = (ReservationYuYue) getIntent().getSerializableExtra("yuyue");
        patient = (ReservationMemberEntity) getIntent().getSerializableExtra("patient");
        doctor = (ReservationDoctor) getIntent().getSerializableExtra("doctor");
        isSeg = getIntent().getStringExtra("isSeg");
        detail = (ReservationDetailEntity) getIntent().getSerializableExtra("detail");

        initView();
    }

    private void initView() {
        textPatientName = (TextView) findViewById(R.id.name);
        textHosAndDepName = (TextView) findViewById(R.id.hospitalanddepart);
        textWorkDateAndTime = (TextView) findViewById(R.id.dateandtime);
        butReservationDetail = (Button) findViewById(R.id.reservation_detail);
        butReservationMustSee = (Button) findViewById(R.id.reservation_mustsee);
        layoutReserveCode = (LinearLayout) findViewById(R.id.reservecode_layout);
        textReserveCode = (TextView) findViewById(R.id.reservecode);
        layoutBack = (RelativeLayout) findViewById(R.id.btn_left);
        layoutReservationTime = (LinearLayout) findViewById(R.id.reservation_time);

        layoutShare = (RelativeLayout) findViewById(R.id.reservation_share);

        layoutReservationSection = (LinearLayout) findViewById(R.id.reservation_section);
        layoutReservationNoSection = (LinearLayout) findViewById(R.id.reservation_nosection);

        textWorkDateAndTimeSection = (TextView) findViewById(R.id.dateandtime_section);
        textTakeTimeSection = (TextView) findViewById(R.id.taketime_section);

        layoutShare.setOnClickListener(this);
        layoutBack.setOnClickListener(this);

        textTip = (TextView) findViewById(R.id.text_tip);

        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText("预约挂号");
        // The patient extra is dereferenced before either mode is chosen, so whoever starts this
        // activity has to pass it.
        textPatientName.setText(patient.getName());
        if (yuyue != null) {
            // A reservation was made: show its count, code and time
            String tip = this.strReserveTip.replace("#count#", yuyue.getYuYueCount());
            textTip.setText(tip);
            // A null doctor name becomes an empty string, so hospital "H" and department "D" give
            // "H D " with a trailing space rather than the word null.
            textHosAndDepName.setText(yuyue.getHosName() + " " + yuyue.getDepName() + " " + (yuyue.getDocName() != null ? yuyue.getDocName() : ""));

            layoutReserveCode.setVisibility(View.VISIBLE);
            textReserveCode.setText(yuyue.getVerifyCode());
            // Segmented booking: the slot is shown as date, weekday and a start-end range, plus a
            // separate take-time line, and the plain date layout is hidden.
            if ("1".equals(isSeg)) {
                layoutReservationSection.setVisibility(View.VISIBLE);
                layoutReservationNoSection.setVisibility(View.GONE);
                textWorkDateAndTimeSection.setText(detail.getWorkDate() + " " + ReservationUtil.getWeekString(detail.getWorkDate()) + " " + detail.getStartTime() + "-" + detail.getEndTime());
                textTakeTimeSection.setText(detail.getWorkDate() + " " + ReservationUtil.getWeekString(detail.getWorkDate()) + detail.getTakeTime());
            } else {
                layoutReservationSection.setVisibility(View.GONE);
                layoutReservationNoSection.setVisibility(View.VISIBLE);
                layoutReservationTime.setVisibility(View.VISIBLE);

                // Non-segmented booking: the date, weekday and reserved time all come from yuyue
                // itself, and detail is not read.
                textWorkDateAndTime.setText(yuyue.getReservedDate() + " " + ReservationUtil.getWeekString(yuyue.getReservedDate()) + " " + yuyue.getReservedTime());
            }

        } else if (doctor != null) {
            // Only an automatic reservation reminder was set for the doctor
            layoutReservationSection.setVisibility(View.GONE);
            layoutReservationNoSection.setVisibility(View.GONE);

            textTip.setText(strAutoReserveTip);
            textHosAndDepName.setText(doctor.getHosName() + " " + doctor.getDepName() + " " + doctor.getDocName());
            textWorkDateAndTime.setVisibility(View.GONE);
            layoutReserveCode.setVisibility(View.GONE);
            // The detail button is relabelled here, and onClick routes it to back() in this mode,
            // so it acts as a return button.
            butReservationDetail.setText("返回");
            layoutReservationTime.setVisibility(View.GONE);
        }

        // Listeners are attached after the branch so that both modes share the single onClick
        // dispatcher below.
        butReservationDetail.setOnClickListener(this);
        butReservationMustSee.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                back();
                break;
            case R.id.reservation_share:
                // The share content differs by mode: a booked result passes its count, while a
                // reminder uses the share call without a count.
                if (yuyue != null) {
                    ReservationUtil.showShareReservationResult(this, yuyue.getYuYueCount());
                } else if (doctor != null) {
                    ReservationUtil.showShareReservation(this);
                }
                break;
            case R.id.reservation_detail:
                if (yuyue != null) {
                    // Passes yuyue and patient on, with the detail type, so the next screen can
                    // render this same booking.
                    Intent intent = new Intent(this, ReservationReservationDetailActivity.class);
                    intent.putExtra("yuyue", yuyue);
                    intent.putExtra("patient", patient);
                    intent.putExtra("type", ReservationReservationDetailActivity.TYPE_RESERVATIONDETAIL);
                    startActivity(intent);
                } else if (doctor != null) {
                    back();
                }
                break;
            case R.id.reservation_mustsee:
                // Opens the notice screen in either mode and passes no extras.
                Intent intent = new Intent(this, ReservationNoticeActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * Routed through back() so that the hardware back key behaves the same as the on-screen back
     * button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * A booked result simply closes this screen. The reminder mode starts the selection screen
     * without calling finish(), so this screen stays beneath it on the back stack.
     */
    private void back() {
        if (yuyue != null) {
            finish();
        } else if (doctor != null) {
            Intent intent1 = new Intent(this, ReservationSelectActivity.class);
            startActivity(intent1);
        }
    }

}
