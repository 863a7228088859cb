/*
 * Runs an incoming video call screen: it reads call details from a JSON string in the launching
 * intent, checks microphone and camera permissions, creates the RTC engine, then rings and
 * vibrates until the user answers or declines. Answering attaches a local preview and joins a
 * channel named by the meeting id taken from the same JSON. handleIncomingCall runs before
 * startCall on every path, so meetingId is set before the engine exists. The answer, mute and
 * switch-camera handlers dereference rtcEngine with !!, so they rely on startCall having run.
 * Ringtone and vibrator live in RingtoneVibrationHolder rather than in this activity.
 */
package com.calrato.videocall.ui

import callkit.core.support.permission.RequiredPermissions
import callkit.core.support.rtc.RtcEventListener
import callkit.core.support.util.RingtoneVibrationHolder
import callkit.core.support.util.RtcEventRelay
import callkit.core.support.util.SettingsNavigator

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.calrato.videocall.R

import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

import java.util.Date

import org.json.JSONObject

/**
 * Registers itself as the click listener for every control in onCreate, so all button handling
 * goes through onClick.
 */
class VideoChatViewActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Created in startCall and released by the static RtcEngine.destroy in onDestroy.
     */
    private var rtcEngine: RtcEngine? = null
    private var localCanvas: VideoCanvas? = null
    /**
     * Only passed to swapCanvas; a null canvas makes that call do nothing.
     */
    private var remoteCanvas: VideoCanvas? = null
    private var localSurfaceView: SurfaceView? = null

    /**
     * Set true at the end of startCall, while the incoming panel waits for an answer, and false
     * once the answer handler joins the channel. onRestart and onDestroy both branch on it.
     */
    private var isCallConnected = false

    private val logTag = VideoChatViewActivity::class.java.simpleName
    /**
     * Key of the intent string extra holding the call JSON; the keys below name fields inside that
     * JSON.
     */
    private val intentExtrasKey = "notification_extras"
    private val meetingTypeKey = "meetingType"
    private val timestampKey = "timestamp"
    private val meetingIdKey = "meetingId"
    private val titleNameKey = "title_name"
    private val titleContentKey = "title_content"
    /**
     * Used as the channel name on answer; stays empty until handleIncomingCall reads it.
     */
    private var meetingId = ""

    /**
     * Returns the former parent so the caller can tell which container held the view. A null
     * canvas or an unattached view returns null. The cast assumes the parent is a ViewGroup.
     */
    private fun detachCanvasFromParent(canvas: VideoCanvas?): ViewGroup? {
        if (canvas != null) {
            val parent = canvas.view.parent
            if (parent != null) {
                val pv = parent as ViewGroup
                pv.removeView(canvas.view)
                return pv
            }
        }
        return null
    }

    /**
     * Moves one canvas view to the other container. If the view is in neither container, or the
     * canvas is null, nothing is re-added.
     */
    private fun swapCanvas(canvas: VideoCanvas?) {
        val pv = detachCanvasFromParent(canvas)
        val localContainer = findViewById<FrameLayout>(R.id.local_video_view_container)

        // The comparison is by identity with the container views found in the layout.
        if (pv === localContainer) {
            // A view moving into the full-size remote container drops the media overlay flag. A
            // view moving into the small local container sets it, so it draws above the other
            // surface.
            if (canvas!!.view is SurfaceView) {
                (canvas.view as SurfaceView).setZOrderMediaOverlay(false)
            }

            val remoteContainer = findViewById<RelativeLayout>(R.id.remote_video_view_container)
            remoteContainer.addView(canvas.view)
        } else if (pv === findViewById<RelativeLayout>(R.id.remote_video_view_container)) {
            if (canvas!!.view is SurfaceView) {
                (canvas.view as SurfaceView).setZOrderMediaOverlay(true)
            }

            localContainer.addView(canvas.view)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_end1 -> {
                // common button
                endCall()
            }
            // The answer path runs only while isCallConnected is true, meaning startCall has
            // finished and ringing is active. Otherwise the same buttons end the call.
            R.id.btn_call1, R.id.btn_call -> {
                // call answer button
                if (isCallConnected) {
                    findViewById<RelativeLayout>(R.id.control_panel).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.control_panel1).visibility = View.GONE

                    findViewById<FrameLayout>(R.id.local_video_view_container)
                        .visibility = View.VISIBLE
                    /**
                     * Display the local video first.
                     */
                    localSurfaceView = RtcEngine.CreateRendererView(getBaseContext())
                    // Overlay ordering keeps the small preview drawn above the remote video
                    // surface.
                    localSurfaceView!!.setZOrderMediaOverlay(true)
                    findViewById<FrameLayout>(R.id.local_video_view_container)
                        .addView(localSurfaceView)
                    // Uid 0 is passed for the local canvas.
                    localCanvas = VideoCanvas(
                        localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN,
                        0
                    )

                    rtcEngine!!.setupLocalVideo(localCanvas)

                    val accessToken = getString(R.string.agora_access_token)
                    // An empty token resource is passed to joinChannel as null.
                    val token = if (accessToken.isEmpty()) null else accessToken
                    // the meeting id is used as the channel name.
                    rtcEngine!!.joinChannel(token, meetingId, null, 0)
                    // end ringing.
                    stopRinging()

                    // Clearing the flag makes onDestroy leave the channel and stops onRestart from
                    // re-running startCall.
                    isCallConnected = false
                } else {
                    // endCall finishes the activity, so the flag change after it only matters
                    // until destruction.
                    endCall()
                    isCallConnected = true
                }
            }
            R.id.btn_switch_camera -> {
                rtcEngine!!.switchCamera()
            }
            R.id.btn_mute -> {
                // isMuted, declared at the bottom of the class, starts false, so the first tap
                // mutes.
                isMuted = !isMuted
                rtcEngine!!.muteLocalAudioStream(isMuted)

                val resId = if (isMuted)
                    R.drawable.btn_mute
                else
                    R.drawable.btn_unmute

                val ivMute = findViewById<ImageView>(R.id.btn_mute)
                ivMute.setImageResource(resId)
            }
            // Tapping the preview container tries to swap both canvases between the two
            // containers.
            R.id.local_video_view_container -> {
                swapCanvas(localCanvas)
                swapCanvas(remoteCanvas)
            }
        }
    }

    /**
     * callback of permissions.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        when (requestCode) {
            specialPermissionId -> {
                var deniedPermissionHint = ""
                // An empty grantResults leaves the hint empty, and the call does not start.
                if (grantResults.isNotEmpty()) {
                    // For each result marked denied whose permission equals one of the first two
                    // RequiredPermissions entries, a label with a trailing separator is appended.
                    permissions.forEachIndexed { index, permission ->
                        deniedPermissionHint =
                            "$deniedPermissionHint${if (permission == RequiredPermissions.permissions[0] && grantResults[index] == PackageManager.PERMISSION_DENIED) "音频录制、" else if (permission == RequiredPermissions.permissions[1] && grantResults[index] == PackageManager.PERMISSION_DENIED) "相机、" else ""}"
                    }
                }
                if (deniedPermissionHint.isNotEmpty()) {
                    // take drops the last character, which is the separator after the final label.
                    showPermissionDialog("请至<示例应用>打开${deniedPermissionHint.take(deniedPermissionHint.length - 1)}权限")
                } else if (grantResults.isNotEmpty()) {
                    // Reached only when results came back and none matched a denied entry.
                    handleIncomingCall()
                    startCall()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Request code shared by requestPermissions in onCreate and the result callback.
     */
    private val specialPermissionId = 22

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_chat_view)

        // The JSON parse and getString throw on malformed data or missing title keys.
        intent.getStringExtra(intentExtrasKey).let {
            if (TextUtils.isEmpty(it).not()) {
                val data = JSONObject(it)
                findViewById<TextView>(R.id.tv_name).text =
                    data.getString(titleNameKey).toString()
                findViewById<TextView>(R.id.tv_sub_name).text =
                    data.getString(titleContentKey).toString()
            }
        }

        // With both permissions already granted the call starts immediately. Otherwise the start
        // waits for onRequestPermissionsResult.
        RequiredPermissions.permissions.let { permissions ->
            if (
                hasPermission(permissions[0])
                &&
                hasPermission(permissions[1])
            ) {
                handleIncomingCall()
                startCall()
            } else {
                // Requests the camera and audio manifest permissions. The callback then matches
                // results against RequiredPermissions entries by string equality.
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                    ), specialPermissionId
                )
            }
        }


        /**
         *
         * register the click listeners of the current layout.
         **/
        findViewById<ImageView>(R.id.btn_end1).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_call).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_call1).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_switch_camera).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_mute).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.local_video_view_container).setOnClickListener(this)
    }

    /**
     * Each call creates a fresh engine and restarts ringing. onRestart can call it again while the
     * call is still unanswered.
     */
    private fun startCall() {
        try {
            rtcEngine = RtcEngine.create(
                baseContext, getString(
                    R.string.agora_app_id
                ), RtcEventRelay(RtcEventListener(this))
            )
        } catch (error: Exception) {
            // Any engine creation failure is rethrown unchecked, which crashes the activity.
            throw RuntimeException("NEED TO check rtc sdk init fatal error" + Log.getStackTraceString(error))
        }

        rtcEngine!!.enableVideo()
        // Encodes at 640x360, 15 fps, standard bitrate, locked to portrait.
        rtcEngine!!.setVideoEncoderConfiguration(
            VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            )
        )
        /**
         * Set the vibration and music alert of system as a VoIP call.
         * **/
        if (RingtoneVibrationHolder.vibrator == null) {
            // The vibrator is fetched once and cached in the holder for later cancellation.
            RingtoneVibrationHolder.vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
        // Waveform timings alternate off and on, starting with off: wait 1000 ms, vibrate 1400 ms.
        // Repeat index 0 loops the whole pattern until stopRinging cancels it.
        val pattern = LongArray(2)
        pattern[0] = 1000
        pattern[1] = 1400
        // VibrationEffect exists from API 26; older devices use the deprecated pattern overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationEffect = VibrationEffect.createWaveform(pattern, 0)
            RingtoneVibrationHolder.vibrator!!.vibrate(vibrationEffect)
        } else {
            RingtoneVibrationHolder.vibrator!!.vibrate(pattern, 0)
        }

        // Stops and releases any player left in the holder by an earlier start, for example when
        // onRestart runs startCall again.
        RingtoneVibrationHolder.player?.let {
            if (it.isPlaying) it.stop()
            it.release()
        }
        // MediaPlayer.create returns null when the default ringtone cannot be prepared, so ringing
        // is then skipped.
        RingtoneVibrationHolder.player = MediaPlayer.create(
            this,
            RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE)
        )
        if (RingtoneVibrationHolder.player != null) {
            RingtoneVibrationHolder.player!!.isLooping = true
            try {
                // The new player is replaced only if it already reports playing. Exceptions here
                // are printed, and start still runs.
                if (RingtoneVibrationHolder.player!!.isPlaying) {
                    RingtoneVibrationHolder.player!!.stop()
                    RingtoneVibrationHolder.player!!.release()
                    RingtoneVibrationHolder.player = MediaPlayer.create(
                        this, RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE)
                    )
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            RingtoneVibrationHolder.player!!.start()
        }
        // Shows the incoming-call panel; stopRinging swaps it back to the call controls.
        findViewById<RelativeLayout>(R.id.control_panel1).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.control_panel).visibility = View.GONE

        isCallConnected = true
    }

    /**
     * Runs when the user returns, for example from the app settings opened by the permission
     * dialog.
     */
    override fun onRestart() {
        super.onRestart()
        var deniedPermissionHint = ""
        RequiredPermissions.permissions.let { permissions ->
            if (hasPermission(permissions[0]).not()) {
                // Markers "1" and "2" record which of the first two permissions is still missing.
                deniedPermissionHint = "${deniedPermissionHint}" + "1"
            }
            if (hasPermission(permissions[1]).not()) {
                deniedPermissionHint = "${deniedPermissionHint}" + "2"
            }
        }

        if (deniedPermissionHint.isNotEmpty()) {
            // Both markers pick the combined prompt, "1" alone picks the audio prompt, and "2"
            // alone picks the camera prompt.
            showPermissionDialog(
                getString(
                    if (deniedPermissionHint.contains("1")
                        &&
                        deniedPermissionHint.contains("2")
                    )
                        R.string.permissions_prompt
                    else if (deniedPermissionHint.contains("1"))
                        R.string.permission_audio_prompt
                    else
                        R.string.permission_camera_prompt
                )
            )
        } else if (rtcEngine == null || isCallConnected) {
            // Each restart with both permissions granted, before the call is answered, runs
            // startCall again. That creates a new engine and restarts the ringing.
            handleIncomingCall()
            startCall()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The channel is left here only while the flag is false: after answering, or when
        // startCall never ran.
        if (!isCallConnected) {
            rtcEngine?.leaveChannel()
        }
        // Destroys the engine instance whether or not one was created here.
        RtcEngine.destroy()
        stopRinging()
    }


    /**
     * Sets meetingId and shows the answer panel for fresh video calls. Every failure path
     * schedules endCall and shows a toast instead.
     */
    private fun handleIncomingCall() {
        val extra = intent.getStringExtra(intentExtrasKey)
        if (extra.isNullOrEmpty()) {
            Log.d(logTag, "Jpush extras is null")
            // Waits 3000 ms so the toast is visible before the activity finishes.
            Handler().postDelayed({ endCall() }, 3000)
            Toast.makeText(baseContext, R.string.connect_error, Toast.LENGTH_LONG).show()
            return
        }
        val callObject = JSONObject(extra)
        // Only the "video" type acts. Any other type leaves the answer panel hidden and schedules
        // no ending.
        if ("video" == callObject.getString(meetingTypeKey)) {
            val timestamp = callObject.getLong(timestampKey)
            val thisMilli = Date().time
            // The call counts as fresh when fewer than 120000 ms, two minutes, have passed. For
            // example, a timestamp 119999 ms old passes and one 120000 ms old times out.
            if (thisMilli - timestamp < 120000) {
                callObject.getString(meetingIdKey).let {
                    // meetingId is assigned before the emptiness check, so an empty id is stored
                    // and then rejected.
                    meetingId = it
                    if (TextUtils.isEmpty(it)) {
                        Handler().postDelayed({ endCall() }, 3000)
                        Log.e(logTag, "get meetingId is null.")
                        Toast.makeText(baseContext, R.string.connect_error, Toast.LENGTH_LONG).show()
                        return
                    }
                }
                val callAnswer = findViewById<LinearLayout>(R.id.ll_call_answer)
                callAnswer.visibility = View.VISIBLE
            } else {
                // Stale calls show a timeout toast and end after the same 3000 ms delay.
                Handler().postDelayed({ endCall() }, 3000)
                Toast.makeText(baseContext, R.string.connect_time_out, Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     *
     * Removes the local preview, leaves the channel and closes the screen.
     ***/
    private fun endCall() {
        // The removal runs only when a preview was created by answering.
        localSurfaceView?.let {
            findViewById<FrameLayout>(R.id.local_video_view_container).removeView(localSurfaceView)
        }
        localSurfaceView = null
        // When no engine exists, the safe call skips leaving.
        rtcEngine?.leaveChannel()
        finish()
    }

    private fun stopRinging() {
        // Only a playing player is stopped, released and cleared. A stopped one stays in the
        // holder until the next startCall releases it.
        if (RingtoneVibrationHolder.player != null) {
            if (RingtoneVibrationHolder.player!!.isPlaying) {
                RingtoneVibrationHolder.player!!.stop()
                RingtoneVibrationHolder.player!!.release()
                RingtoneVibrationHolder.player = null
            }
        }
        if (RingtoneVibrationHolder.vibrator != null) {
            // Cancels the looping waveform started in startCall.
            RingtoneVibrationHolder.vibrator!!.cancel()
        }

        // switch from the incoming-call panel to the call controls
        findViewById<RelativeLayout>(R.id.control_panel1).visibility = View.GONE

        findViewById<RelativeLayout>(R.id.control_panel).visibility = View.VISIBLE
    }


    /**
     * Checks a single permission against the current grant state.
     */
    private fun hasPermission(permission: String): Boolean {
        return (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
    }


    /**
     * The positive button opens app settings, and onRestart re-checks permissions on return. The
     * negative button finishes the activity.
     */
    private fun showPermissionDialog(deniedPermissionHint: String) {
        AlertDialog.Builder(this)
            .setTitle("")
            .setMessage(deniedPermissionHint)
            .setPositiveButton(
                "设置"
            ) { dialog, _ ->
                dialog.dismiss()
                SettingsNavigator.instance.openAppSettings(this, false)
            }
            .setNegativeButton(
                "取消"
            ) { dialog, _ ->
                dialog.dismiss()
                finish()
            }.create().show()
    }

    /**
     * Toggled by the mute button and passed to muteLocalAudioStream, which also picks the icon.
     */
    private var isMuted = false

}
