package it.mahd.taxidriver.network;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Measures reachability of one host two ways (TCP connect to its port and
 * InetAddress.isReachable) and reports the faster result to a listener about once per second.
 */
public	class PingServer {
	
	static final long PERIOD = 5000;
	static final long UPDATE = 1000;
	static final int	TIMEOUT = 3000;
	static final int MAXHOSTS = 12;
	static final int MAXTIME = 100000;
	Thread			m_background = null;
	InetAddress ia;
	boolean					isRunningPing = false;
	Activity activity = null;
	int	m_position = 0;
	PingerItem pi = new PingerItem();
	public PingServerListener pingServerListener= null;
	String host;
	int port;

	/**
	 * The probed host and port come from the setting Url.getPingTestUrl.
	 */
	public PingServer(Activity activity) {
		this.activity = activity;
		Uri uri = Uri.parse(Url.getPingTestUrl(activity));
		host = uri.getHost();
		port = uri.getPort() > 0 ? uri.getPort() : 80;
	}

	public void setOnPingServerResult(PingServerListener pingServerListener){
		this.pingServerListener= pingServerListener;
	}

	public void startPing() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Resolved on its own thread because the lookup is network I/O; until it
					// finishes ia stays null and the loop below skips pinging.
					ia = InetAddress.getByName(host);
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
			}
		}).start();
		isRunningPing = true;
		if (m_background != null) {
			// Only one background loop is meant to run at a time, so a loop left from an earlier
			// start is interrupted (it returns from its sleep) before a new one is made.
			m_background.interrupt();
		}
		// setup the background thread
		m_background = new Thread (new Runnable()
		{
			@Override
			public void run()
			{
				while (isRunningPing) {
					if (ia != null) {
						Thread t =  new Thread(new Pinger80(ia));
						t.setName("Pinger80 ");
						t.start();
						t = new Thread(new PingerAv(ia));
						t.setName("PingerAv ");
						t.start();
					}
					// With PERIOD 5000 and UPDATE 1000 this runs five times, so a fresh pair of
					// pings starts every five seconds while the listener hears a result every
					// second.
					for (int j=0; j<PERIOD; j+= UPDATE) {
						// sleep one second
						try { Thread.sleep (UPDATE); } 
						catch (InterruptedException e) {
							Log.v("multiping", "InterruptedException");
							return;
						}
						// report the better of the two results to the listener
                        long result;
                        // Reports the smaller of the two times; both start at MAXTIME (100000), so
                        // before any probe finishes the listener receives 100000.
                        if (pi.result_80>pi.result_av) result = pi.result_av;
                        else result =pi.result_80;
                        if (pingServerListener!=null)pingServerListener.onPingServerResult(result);
					}
				}
			}
		});
		m_background.start();
	}

	/*
	 * public void onStop() clean up any background thread
	 */
	public void onStop()
	{
		// Only clears the flag; the loop sees it after its current five-second round and then
		// exits, so the listener can still be called until then.
		isRunningPing = false;
	}
	
	/*
	 * private class PingerItem holds the results
	 */
	private class PingerItem
	{
		private String		hostname = null;
		private InetAddress	ia = null;
		/**
		 * MAXTIME marks "no result yet" and is far above TIMEOUT (3000), which marks a failed
		 * probe.
		 */
		private long		result_80 = MAXTIME;
		private long		result_av = MAXTIME;
	}
	public class Pinger80 implements Runnable {
		private InetAddress ia;
		public Pinger80(InetAddress ia) {
			this.ia = ia;
			
		}
		@Override
		public void run() {
			long dt;
			Log.v("multiping", "Pinger80 " + ia + "start");
			// capture the start time
			long t1 = System.nanoTime();
			try {
				try {
					Socket socket = new Socket(ia, port);
					// capture the finish time
					long t2 = System.nanoTime();

					// calculate the return
					dt = (t2-t1)/1000000;
					socket.close();
				} catch( IOException e) {
					Log.v("multiping", "Pinger80 " + e.toString());
					// A failed connect is recorded as TIMEOUT so it loses against any real reply
					// when the two results are compared.
					dt = TIMEOUT;
				}
				pi.result_80 = dt;
			} catch (Exception e) {
				Log.v("multiping", "Pinger80 " + e.toString());
			}
			Log.v("multiping", "Pinger80 " + pi.result_80 + "end");
		}
		
	}
	public class PingerAv implements Runnable {
			private InetAddress ia;
			public PingerAv(InetAddress ia) {
				this.ia = ia;
			}
			@Override
			public void run() {
				Log.v("multiping", "PingerAv " + ia + "start");
				// capture the start time
				long t1 = System.nanoTime();
				try {
					// Waits at most TIMEOUT (3000 ms); a false result and an I/O error are both
					// recorded as TIMEOUT.
					if (ia.isReachable(TIMEOUT)) {
						// capture the finish time
						long t2 = System.nanoTime();
		
						// calculate the return
						long dt = (t2-t1)/1000000;
						pi.result_av = dt;
						Log.v("multiping", "PingerAv " + pi.hostname + " " + pi.result_av);
					} else {
                        pi.result_av= TIMEOUT;
                        Log.v("multiping", "PingerAv TIMEOUT " + pi.hostname + " " + pi.result_av);
					}
				} catch (IOException e) {
					pi.result_av=TIMEOUT;
					Log.v("multiping", "PingerAv " + e.toString());
				}
				Log.v("multiping", "PingerAv " + pi.result_av + "end");
			}
			
		}

    public interface PingServerListener {
       void onPingServerResult(long response);
    }


}
