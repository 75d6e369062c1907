package com.example.jinriapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.jinriapp.db.FlightDBHelper;
import com.example.jinriapp.db.MyDBHelper;
import com.example.jinriapp.db.PersonDBHelper;
import com.example.jinriapp.webservice.FlightService;
import com.example.jinriapp.webservice.OrderService;
import com.example.jinriapp.webservice.PassagerService;
import com.example.jinriapp.webservice.PayService;
import com.example.jinriapp.webservice.PolicyService;
import com.example.jinriapp.webservice.UserService;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import server.BookingServer;

/** Test helper: the booking stand-in in-process, the app pointed at it, and waiting for workers. */
public final class StandIn {
	public static final String USER = "jinri", PASSWORD = "123456";
	private static BookingServer server;

	/** Starts the stand-in once and points the app's SOAP calls at it (ksoap2.endpoint). */
	public static BookingServer server() {
		if (server == null) {
			try {
				server = BookingServer.start(0);
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
			System.setProperty("ksoap2.endpoint", "http://127.0.0.1:" + server.port());
		}
		return server;
	}

	/** Forgets the static database handles of an earlier test's data folder. */
	public static void resetDatabases() {
		for (Class<?> c : new Class<?>[] { MyDBHelper.class, PersonDBHelper.class, FlightDBHelper.class }) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField("db");
				f.setAccessible(true);
				f.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Signs in as LoginActivity does and hands the login to the other services. */
	public static void signIn() {
		resetDatabases();
		server();
		UserService.getInstance().Login(USER, PASSWORD);
		HashMap<String, String> login = UserService.getInstance().loginParam;
		OrderService.getInstance(login);
		FlightService.getInstance(login);
		PassagerService.getInstance(login);
		PayService.getInstance(login);
		PolicyService.getInstance(login);
	}

	/** Runs the main looper until the condition holds, while worker threads get their replies. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting");
	}

	/** Waits for the worker threads of a screen to end, then runs what they posted to the main looper. */
	public static void joinWorkers(Class<?> screen) throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(screen.getName()))
				t.join();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
