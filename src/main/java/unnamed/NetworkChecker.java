package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class NetworkChecker extends AsyncTask<Void, Void, Boolean>
{
	//whether the network is connected or not
	boolean connected;

	//the query and results
	String query;
	String[] results;

	//a context by which the application's internet connection can be checked
	Context context;

	//listener interfaces for the various outcomes of the network query
	public interface Listener
	{
		void onNetworkAvailable(String[] results);
		void onNoNetwork();
	}
	
	//the object derived from the above interfaces for this implementation
	Listener listener;

	/**
	 * Connectivity is checked here, on the thread that builds the checker, not in doInBackground.
	 * A change between construction and execute is not seen.
	 */
	public NetworkChecker(Context c, String query, Listener l)
	{
		//load the context
		context = c;

		//check whether the network is connected
		//and save the status
		connected = isNetworkAvailable();

		//load the listener
		listener = l;
		
		//load the query
		this.query = query;
	}

	/**
	 * A null query yields false, so onNoNetwork is reported even when connected.
	 */
	protected Boolean checkNetwork(Void... v)
	{
		// Looper.prepare() throws if the thread already has a Looper, hence the check.
		if (Looper.myLooper() == null)
			Looper.prepare();

		//if there is a connection and a query, report success
		if (connected && query != null)
		{
			//create the sync task
			new SyncTask();
			
			//return true
			return true;
		}
		//if there is no connection, do nothing
		else
			return false;
	}

	protected void deliverResult(Boolean result)
	{
		super.onPostExecute(result);

		//deliver the results to all of the listeners
		if (result)
			listener.onNetworkAvailable(results);
		else
			listener.onNoNetwork();
	}

	//check whether the network is connected or not
	private boolean isNetworkAvailable()
	{
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // getActiveNetworkInfo() returns null when there is no default network, and it needs the
	    // ACCESS_NETWORK_STATE permission.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		return checkNetwork();
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		deliverResult(result);
	}

	//reads the server file named by query, one name a line, into results
	//a failed read leaves no names
	class SyncTask
	{
		SyncTask()
		{
			ArrayList<String> lines = new ArrayList<String>();
			try
			{
				URL url = new URL(CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART1)
						+ CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART2) + "/" + query);
				BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null)
				{
					if (line.trim().length() > 0)
						lines.add(line.trim());
				}
				reader.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				lines.clear();
			}
			results = lines.toArray(new String[0]);
		}
	}
}
