package com.jallatix.yiwukan;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AccelerateInterpolator;

import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;

import org.xutils.x;

public class CompassDemoActivity extends Activity {
    /**
     * Sensor that gives orientation data
     */
    private Sensor mOrientationSensor;

    /**
     * The {@link SensorManager} class provides methods for receiving and
     * processing raw sensor data from the device. In this example, we use
     * SensorManager to verify the existence of certain sensors and read
     * orientation data.
     */
    private SensorManager mSensorManager;

    /**
     * View that shows the compass pointer.
     */
    CompassView mPointer;

    /**
     * Direction of the compass with respect to the earths magnetic north.
     */
    private float mDirection;

    /**
     * Direction that the compass needs to be moved to in order to
     * eventually settle on target direction.
     */
    private float mTargetDirection;

    /**
     * Defines acceleration that is used to adjust the indicator as it moves. The
     * acceleration is the movement that makes the indicator speed up.
     */
    private AccelerateInterpolator mInterpolator;

    /**
     * Defines if we stop drawing the image.
     */
    private boolean mStopDrawing;

    /**
     * Defines maximum degrees that the compass will rotate in one update step.
     */
    private final float MAX_ROATE_DEGREE = 1.0f;

    /**
     * {@link Handler} is used to post mCompassViewUpdater with delay
     * in order to let compass control speed of rotation..
     */
    protected final Handler mHandler = new Handler();

    /**
     * Runnable that updates compass direction every 20 ms. By updating
     * compass periodically we achieve smooth movement of compass.
     */
    protected Runnable mCompassViewUpdater = new Runnable() {
        @Override
        public void run() {
            if (mPointer != null && !mStopDrawing) {
                if (mDirection != mTargetDirection) {

                    // calculate the short routine to destination
                    float to = mTargetDirection;
                    // This takes the shorter way round. With the pointer at 350 and the target at
                    // 10, to becomes 370, a turn of +20 rather than -340.
                    if (to - mDirection > 180) {
                        to -= 360;
                    } else if (to - mDirection < -180) {
                        to += 360;
                    }

                    // limit the max speed to MAX_ROTATE_DEGREE
                    float distance = to - mDirection;
                    // The clamped distance only chooses the interpolation input. The actual step
                    // is the full remaining angle times that factor.
                    if (Math.abs(distance) > MAX_ROATE_DEGREE) {
                        distance = distance > 0 ? MAX_ROATE_DEGREE
                                : (-1.0f * MAX_ROATE_DEGREE);
                    }

                    // need to slow down if the distance is short
                    mDirection = normalizeDegree(mDirection
                            + ((to - mDirection) * mInterpolator
									.getInterpolation(Math.abs(distance) > MAX_ROATE_DEGREE ? 0.4f
											: 0.3f)));
                    mPointer.updateDirection(mDirection);
                }

                // The runnable reposts itself only while drawing is allowed. Once onPause sets
                // mStopDrawing the loop ends, and onResume starts a new one.
                mHandler.postDelayed(mCompassViewUpdater, 20);
            }
        }
    };

    /**
     * Sets the content view and initializes the components and services
     * that this activity needs.
     *
     * @param savedInstanceState
     *            [This is set of parameters that are supplied to the activity,
     *            it also includes Bundle containing data most recently supplied
     *            in onSaveInstanceState(Bundle).]
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compass_main);


        /*
         * initialize the components that this activity needs.
         */
        initResources();
        initServices();
    }

    /**
     * Resumes when activity enters operating state, this method uses
     * mCompassViewUpdater to update the compass view. All registered
     * listeners are active during this time.
     *
     * @see android.app.Activity#onResume()
     */
    protected void onResume() {
        super.onResume();

        // restore the sensor listener.
        if (mOrientationSensor != null) {
            mSensorManager.registerListener(
                    mOrientationSensorEventListener, mOrientationSensor,
                    SensorManager.SENSOR_DELAY_GAME);
        } else {
            // Without the sensor the update loop still runs, but the target stays 0.
            DefaultToast.shortToast(x.app(),"不支持指南针");
        }

        mStopDrawing = false;
        mHandler.postDelayed(mCompassViewUpdater, 20);
    }

    /**
     * The activity has become inactive (but is still alive). This method stops
     * the drawing of compass and unregisters all sensor listeners
     *
     * @see android.app.Activity#onPause()
     */
    protected void onPause() {

        super.onPause();

        // unregister the sensor listeners
        mStopDrawing = true;
        if (mOrientationSensor != null) {
            mSensorManager.unregisterListener(mOrientationSensorEventListener);
        }

    }

    /**
     * This method initializes activity specific data, it is called from
     * onCreate method.
     */
    private void initResources() {


        mDirection = 0f;
        mTargetDirection = 0f;
        mInterpolator = new AccelerateInterpolator();
        // Drawing starts stopped and is enabled only in onResume.
        mStopDrawing = true;

        /*
         * Find the graphical display of compass, it is used to display the
         * compass view.
         */
        mPointer = (CompassView) findViewById(R.id.compass_pointer);
    }

    /**
     * This method initializes all services that this activity needs. It is
     * called from onCreate method.
     */
    private void initServices() {

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // initialize your android device sensor capabilities
        //Sensor.TYPE_ORIENTATION (deprecated)
        mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }


    /**
     * This is the sensor listener object that listens to changes in Orientation
     * sensor and recalculates the compass direction that is shown on the screen
     * to indicate to the user.
     */
    private SensorEventListener mOrientationSensorEventListener = new SensorEventListener() {

        /**
         * for orientation event
         */
        public void onSensorChanged(SensorEvent event) {
            // values[0] is the azimuth in degrees. It is negated so the pointer turns against the
            // heading: an azimuth of 90 gives a target of 270.
            float direction = event.values[0] * -1.0f;
            mTargetDirection = normalizeDegree(direction);
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // not in use
        }
    };

    /**
     * Makes sure that given degree is always between 0 and 360
     * @param degree to normalize (convert to value between 0 and 360)
     * @return normalized degree value
     */
    private float normalizeDegree(float degree) {
        // Java's % keeps the sign of the dividend, so adding 720 keeps results in [0, 360) for
        // inputs down to -720. Example: -90 becomes 630 % 360 = 270.
        return (degree + 720) % 360;
    }

}
