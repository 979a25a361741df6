package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

//an async task that downloads a thumbnail and a .mp4 copy of it
//from the host server into local storage
public class ThumbnailDownloader extends AsyncTask<Void, Integer, Boolean>
{
	//the filename of the file to be downloaded
	String fileName;

	//the context for the activity
	Context context;
	
	//local storage directory path
	String storageDir = AppConstants.storageDir;

	/**
	 * Exactly one callback fires per finished task. Neither fires when the task is cancelled.
	 */
	public static interface Listener
	{
		void onSuccess();
		void onFailure();
	}

	//a Listener object to notify about the outcome
	Listener listener;

	//initialize the thumbnail downloading system
	public ThumbnailDownloader(Context c, String f, Listener l)
	{
		//load the context and filename for the current download task
		context = c;
		fileName = f;

		//load the listener
		listener = l;
	}

	/**
	 * This runs off the UI thread. The listener is only called from onPostExecute.
	 */
	@Override
	protected Boolean doInBackground(Void... params)
	{
		//the url to download the file from
		URL fileURL = null;

		//a connection to use
    	HttpURLConnection connection = null;

    	//an inputstream of the file
    	InputStream input = null;

    	//an outputstream to the filesystem
    	OutputStream output = null;

    	// This block fetches the thumbnail into storageDir/gif/fileName. Any failure returns false
    	// before the .mp4 is tried, so the video is only fetched after the thumbnail succeeded.
    	// An existing file of that name is replaced.
    	try
    	{
			try
			{
				//build the url of the file and log it
				fileURL = new URL(CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART1) + CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART2) + "/GifThumb/" + fileName);
				Log.w("msg", CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART1) + CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART2) + "/GifThumb//" + fileName);
			}
			catch (NoSuchAlgorithmException e1)
			{
				e1.printStackTrace();
			}
			catch (NoSuchPaddingException e1)
			{
				e1.printStackTrace();
			}
			catch (InvalidKeyException e1)
			{
				e1.printStackTrace();
			}
			catch (IllegalBlockSizeException e1)
			{
				e1.printStackTrace();
			}
			catch (BadPaddingException e1)
			{
				e1.printStackTrace();
			}

    		//get the connection
    		connection = (HttpURLConnection) fileURL.openConnection();
    		// Asking for an uncompressed body keeps getContentLength() equal to the bytes read.
    		// Progress is total * 100 / length in a long, e.g. 2048 of 8192 bytes gives 25. An
    		// unknown length publishes no progress.
    		connection.setRequestProperty("Accept-Encoding", "identity");
    		connection.connect();
    		
    		//make sure the server accepted our request
    		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
    		{
    			//the server did not approve of our access
    			//return Listener.onFailure
    			return false;
    		}

    		//the total number of bytes as reported by the server (not positive if unknown)
    		int contentLength = connection.getContentLength();

    		//get the inputstream from the issued file
    		input = connection.getInputStream();

    		//create the file in the appropriate folder
    		output = new FileOutputStream(new File(storageDir + "/gif/" + fileName));

    		//the buffer to use on the inputstream
    		byte data[] = new byte[4096];

    		//the number of bytes downloaded
    		long total = 0;

    		//the number of bytes read
    		int count;

    		//write to the file until it has all downloaded or the task is cancelled
    		while ((count = input.read(data)) != -1)
    		{
    			//if the task has been cancelled, return false and cleanup
    			if (isCancelled())
    			{
    				// A cancel stops mid-file and the partial bytes stay on disk. The finally
    				// block still closes both streams and disconnects. AsyncTask then calls
    				// onCancelled instead of onPostExecute, so the listener hears nothing.
    				input.close();
    				return false;
    			}

    			//add the count to the total number of bytes downloaded
    			total += count;

    			//publish the progress of the download if the
    			//size of the download is known by the server,
    			//otherwise, do not publish progress
    			if (contentLength > 0)
    				publishProgress((int) (total * 100 / contentLength));

    			//write the current byte array to the file
    			output.write(data, 0, count);
    		}
    	}
    	catch (MalformedURLException e)
    	{
    		e.printStackTrace();
    		return false;
    	}
    	catch (IOException e)
    	{
    		e.printStackTrace();
    		return false;
    	}
    	finally
    	{
    		//try to close the output and input streams
    		//if this fails, exit with a listener.onFailure
    		try
    		{
    			//if the output stream is currently open, close it
    			if (output != null)
    			{
    				output.close();
    			}
    			//if the input stream is currently open, close it
    			if (input != null)
    			{
    				input.close();
    			}
    			//if the connection is still open, disconnect it
    			if (connection != null)
    				connection.disconnect();
    		}
    		catch (IOException e)
    		{
    			// A return here replaces any value returned from the try block, so a failed close
    			// reports failure even after a full download.
    			return false;
    		}
    	}
    	
    	//now download a copy of the .mp4
    	//a connection to use
    	HttpURLConnection mpegConnection = null;

    	//an inputstream of the file
    	InputStream mpegInput = null;

    	//an outputstream to the filesystem
    	OutputStream mpegOutput = null;
    	
    	//the url to download the file from
		URL mpegURL = null;

    	// The .mp4 goes to storageDir/video/fileName + ".mp4", also replacing an existing file.
    	// Progress restarts from 0 for this second file.
    	try
    	{
			try
			{
				//build the url of the file and log it
				mpegURL = new URL(CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART1) + CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART2) + "/GifThumb/" + fileName);
				Log.w("msg", CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART1) + CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART2) + "/GifThumb/" + fileName);
			}
			catch (NoSuchAlgorithmException e1)
			{
				e1.printStackTrace();
			}
			catch (NoSuchPaddingException e1)
			{
				e1.printStackTrace();
			}
			catch (InvalidKeyException e1)
			{
				e1.printStackTrace();
			}
			catch (IllegalBlockSizeException e1)
			{
				e1.printStackTrace();
			}
			catch (BadPaddingException e1)
			{
				e1.printStackTrace();
			}

    		//get the connection
    		mpegConnection = (HttpURLConnection) mpegURL.openConnection();
    		mpegConnection.setRequestProperty("Accept-Encoding", "identity");
    		mpegConnection.connect();
    		
    		//make sure the server accepted our request
    		if (mpegConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
    		{
    			//the server did not approve of our access
    			//return Listener.onFailure
    			return false;
    		}

    		//the total number of bytes as reported by the server (not positive if unknown)
    		int contentLength = mpegConnection.getContentLength();

    		//get the inputstream from the issued file
    		mpegInput = mpegConnection.getInputStream();

    		//create the file in the appropriate folder
    		mpegOutput = new FileOutputStream(new File(storageDir + "/video/" + fileName + ".mp4"));

    		//the buffer to use on the inputstream
    		byte data[] = new byte[4096];

    		//the number of bytes downloaded
    		long total = 0;

    		//the number of bytes read
    		int count;

    		//write to the file until it has all downloaded or the task is cancelled
    		while ((count = mpegInput.read(data)) != -1)
    		{
    			//if the task has been cancelled, return false and cleanup
    			if (isCancelled())
    			{
    				mpegInput.close();
    				return false;
    			}

    			//add the count to the total number of bytes downloaded
    			total += count;

    			//publish the progress of the download if the
    			//size of the download is known by the server,
    			//otherwise, do not publish progress
    			if (contentLength > 0)
    				publishProgress((int) (total * 100 / contentLength));

    			//write the current byte array to the file
    			mpegOutput.write(data, 0, count);
    		}
    	}
    	catch (MalformedURLException e)
    	{
    		e.printStackTrace();
    		return false;
    	}
    	catch (IOException e)
    	{
    		e.printStackTrace();
    		return false;
    	}
    	finally
    	{
    		//try to close the output and input streams
    		//if this fails, exit with a listener.onFailure
    		try
    		{
    			//if the output stream is currently open, close it
    			if (mpegOutput != null)
    			{
    				mpegOutput.close();
    			}
    			//if the input stream is currently open, close it
    			if (mpegInput != null)
    			{
    				mpegInput.close();
    			}
    			//if the connection is still open, disconnect it
    			if (mpegConnection != null)
    				mpegConnection.disconnect();
    		}
    		catch (IOException e)
    		{
    			return false;
    		}
    	}
		
		// Reached only when both files were fully read, written and closed.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		// This runs on the UI thread, so the listener callbacks run there too.
		deliverResult(result);
	}

	//report the outcome of the download to the listener
	protected void deliverResult(Boolean result)
	{
		//call onSuccess if the download succeeded,
		//and onFailure if it didn't
		if (result)
			listener.onSuccess();
		else
			listener.onFailure();

		//call the onPostExecute super function
		super.onPostExecute(result);
	}
}
