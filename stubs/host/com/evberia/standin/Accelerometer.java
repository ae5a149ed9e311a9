// Stand-in for the device's accelerometer: moves it through Robolectric's sensor shadow.
package com.evberia.standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public final class Accelerometer {
	private Accelerometer() {
	}

	/** Gives the device an accelerometer; call it before a screen starts listening. */
	public static Sensor install() {
		SensorManager manager = manager();
		Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
			shadowOf(manager).addSensor(sensor);
		}
		return sensor;
	}

	/** Reports an acceleration of (x, y, z) m/s² (gravity included) to the listening screens. */
	public static void move(float x, float y, float z) {
		Sensor sensor = install();
		shadowOf(manager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] { x, y, z }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	private static SensorManager manager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}
}
