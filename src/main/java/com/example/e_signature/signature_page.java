/*
 * Shows the signing documents for the current e_passport in two tabs, not yet signed and signed,
 * filling each list with a synchronous HTTP POST whose JSON array is parsed into the shared
 * MyArrList. A row in the first tab can download its PDF into the e-signature folder on external
 * storage, open it in a viewer, and upload it back as a multipart POST; after the upload the
 * change endpoint is called and the list is reloaded. Both tabs and both adapters share MyArrList
 * and the static Position, so every reload clears the list first and each action indexes it by row
 * position. Between onStart and onStop the activity is registered on the Otto bus, and each
 * Message_bus it receives shows a toast and may reload the first tab. Rows checked in the first
 * tab hand their file names to a service, one start per row.
 */
package com.example.e_signature;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class signature_page extends Activity {
	
	private static final String TAG = "ERROR";
	TabHost tabHost;
	private ProgressDialog mProgressDialog;
	/**
	 * Row index of the last Signature click; the file view inside startDownload and the download
	 * task's completion read this field, not the position passed in.
	 */
	private static int Position = -1;
	/**
	 * Rows of the tab on screen, each a map with e_passport, file_name and file_path keys; it is
	 * cleared before every reload, otherwise rows from the other tab or an earlier load would stay
	 * and shift every position.
	 */
	final ArrayList<HashMap<String, String>> MyArrList = new ArrayList<HashMap<String, String>>();
	/**
	 * Loading dialog, replaced on each list load; every branch of the loaders dismisses it,
	 * including both catch blocks.
	 */
	private ProgressDialog pd;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.signature_page);
		
		//find button
		final Button btnLogout = (Button) findViewById(R.id.btn_logout);
        final Button btn_getcheckbox = (Button)findViewById(R.id.get_checkbox);

        //btn logout
        btnLogout.setOnClickListener(new View.OnClickListener() {          
            @Override
            public void onClick(View v) {   
            	// Logout ends the whole process, not just this screen, so static state such as
            	// Position starts over on the next launch.
            	finish();
            	System.exit(0);
   
            }
       });
        //start tabhost
        initTabhost();
        // To access internet
  		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
  			// Lets the list loaders make their HTTP requests on the UI thread without the
  			// strict-mode network check stopping them; it has to run before initNot_signature just
  			// below.
  			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
  					.permitAll().build();
  			StrictMode.setThreadPolicy(policy);
  		}
        //call list view not signature
        initNot_signature();
        
        // Starts the service once for each checked row, passing that row's file name; row i of the
        // ListView is MyArrList entry i because the adapter binds rows in list order, so rows 0
        // and 2 checked means two service starts.
        btn_getcheckbox.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            ListView lisView1 = (ListView) findViewById(R.id.listViewtest);
	            final int count = lisView1.getCount(); 
	            for (int i = 0; i < count; i++) {
    	            if(lisView1.isItemChecked(i)){
    	            	String fileName = MyArrList.get(i).get("file_name").toString();
    	            	Intent intetentservice = new Intent(getApplicationContext(), intentservice.class);
    	            	intetentservice.putExtra("fileName", fileName);
    	            	startService(intetentservice);
    	            }
	            }
			}
		});
	}
	/*
	 * create tabhost
	 */
	private void initTabhost() {
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		// setup() is required before addTab when the TabHost is looked up by id instead of hosted
		// by a TabActivity.
		tabHost.setup();
		
		final String[] tabNames = { "Not yet Signature", "Signatured" };
		final String[] tabIds = { "not_signature", "signatured" };
		
		// Each tab spec is tagged with a name from tabNames; onTabChanged receives that tag and
		// compares it.
		TabHost.TabSpec ts1 = tabHost.newTabSpec(tabNames[0]);
		// The indicator labels shown to the user can differ from the tags used to detect the tab.
		ts1.setIndicator("ยังไม่ได้เซ็นต์");
		ts1.setContent(R.id.tab1);
		tabHost.addTab(ts1);
		
		ts1 = tabHost.newTabSpec(tabNames[1]);
		ts1.setIndicator("เซ็นต์แล้ว");
		ts1.setContent(R.id.tab2);
		tabHost.addTab(ts1);

		// Child indices 0 and 1 follow the order in which the tabs were added above.
		tabHost.getTabWidget().getChildAt(0)
				.setBackgroundColor(Color.parseColor("#ff3f3f"));
		tabHost.getTabWidget().getChildAt(1)
				.setBackgroundColor(Color.parseColor("#75ff75"));

		// Every switch refetches the chosen tab's list; the adapter is detached before MyArrList
		// is cleared, so the ListView does not ask for rows that are gone.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabNames[0].equals(tabId)){
					ListView lisView1 = (ListView) findViewById(R.id.listViewtest);
					lisView1.setAdapter(null);
					MyArrList.clear();
					initNot_signature();
					Toast.makeText(signature_page.this, tabNames[0], Toast.LENGTH_SHORT)
							.show();
				}
				if (tabNames[1].equals(tabId)){
					ListView lisView2 = (ListView) findViewById(R.id.listView_signatured);
					lisView2.setAdapter(null);
					MyArrList.clear();
					initSignatured();
					Toast.makeText(signature_page.this, tabNames[1], Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}
	/* 
	 * tab 1
	 * not yet signature list view
	 */
	private void initNot_signature() {
        // A new dialog is created and assigned to pd on each call, so the dismiss calls below
        // close this one.
        pd = new ProgressDialog(this);
        pd.setTitle("Loading");
        pd.setMessage("please wait");
        pd.show();	
        
		 ListView lisView1 = (ListView) findViewById(R.id.listViewtest);

		 //check time out
        String url = "http://" + Gobal_Valuse.address
                + "/e_signature/view_notyet_signature.php";
        // Only e_passport is sent; the server chooses which documents belong to it.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("e_passport", Gobal_Valuse.e_passport));
            try {
                String check_timeout = Gobal_Valuse.getHttpPost(url, params); 
                // An empty reply is treated as a lost connection; a null reply would throw here
                // and end in the generic catch, which still dismisses the dialog.
                if(!"".equals(check_timeout.toString())){    
                	
                	JSONArray data = new JSONArray(
					Gobal_Valuse.getHttpPost(url, params));
			
                    // Each element must have all three keys; a missing key throws JSONException,
                    // which leaves the rows already added in MyArrList with no adapter set.
                    for (int i = 0; i < data.length(); i++) {
				JSONObject c = data.getJSONObject(i);

				HashMap<String, String> map = new HashMap<String, String>();

				// adding each child node to HashMap key => value
				map.put("e_passport", c.getString("e_passport"));
				map.put("file_name", c.getString("file_name"));
				map.put("file_path", c.getString("file_path"));
                        // adding HashList to ArrayList
                        MyArrList.add(map);

                    }
                    // The adapter reads MyArrList directly, so it is attached only after every row
                    // has been added.
                    lisView1.setAdapter(new ImageAdapter(this));
                    registerForContextMenu(lisView1);
                    pd.dismiss(); 
				// Multiple choice mode makes the ListView keep a checked flag per position; the
				// row checkboxes write it and the bulk button reads it.
				lisView1.setItemsCanFocus(false);
				lisView1.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);                                 
                   
                }else{                       
                	pd.dismiss();
                	Toast.makeText(this, "Connection Fail", Toast.LENGTH_LONG).show();
                }                             

                } catch (JSONException e) {
					pd.dismiss();
					e.printStackTrace();
				} catch (Exception e) {
					pd.dismiss();
					e.printStackTrace();
				}
		
	}
	/* 
	 * tab 2 
	 * signatured list view
	 */
	
	protected void initSignatured() {
		// Same request, parse and error flow as initNot_signature, but for the signed list and
		// view_signatured.php; no choice mode is set because this adapter binds no checkboxes.
		pd = new ProgressDialog(this);
        pd.setTitle("Loading");
        pd.setMessage("please wait");
        pd.show();	
        ListView lisView2 = (ListView) findViewById(R.id.listView_signatured);
        	//check time out
        String url = "http://" + Gobal_Valuse.address
                + "/e_signature/view_signatured.php";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("e_passport", Gobal_Valuse.e_passport));
        
            try {
                String check_timeout = Gobal_Valuse.getHttpPost(url, params); 
                if(!"".equals(check_timeout.toString())){    
                	
                	JSONArray data = new JSONArray(
					Gobal_Valuse.getHttpPost(url, params));
			
	                    for (int i = 0; i < data.length(); i++) {
					JSONObject c = data.getJSONObject(i);
	
					HashMap<String, String> map = new HashMap<String, String>();
	
					// adding each child node to HashMap key => value
					map.put("e_passport", c.getString("e_passport"));
					map.put("file_name", c.getString("file_name"));
					map.put("file_path", c.getString("file_path"));
	                        
	                        MyArrList.add(map);
					}
	                    // The signed rows get signature_adapter, whose only action opens the local
	                    // copy of the PDF.
	                    lisView2.setAdapter(new signature_adapter(this));
	                    registerForContextMenu(lisView2);
	                    pd.dismiss();
                }else{                       
                	pd.dismiss();
            		Toast.makeText(this, "Connection Fail", Toast.LENGTH_LONG).show();
                }                                     
                } catch (JSONException e) {
					pd.dismiss();
					e.printStackTrace();
				} catch (Exception e) {
					pd.dismiss();
					e.printStackTrace();
				}
		
	}
	/*
	 * custom click button action in list view not yet signature
	 */
	public class ImageAdapter extends BaseAdapter {
        /**
         * Context used only to get the layout inflater.
         */
        private Context context;

        @SuppressWarnings("deprecation")
        public ImageAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            // The count follows MyArrList live, which is why the list is never cleared while this
            // adapter is attached.
            return MyArrList.size();
        }

        /**
         * The position itself is returned as the item, not the row map.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }
        /**
         * Row views are recycled, so every widget state here (text, check, button enabled) is set
         * again on each bind, not only when the view is first inflated.
         */
        public View getView(final int postition, View convertView, final ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                // Inflating with a null parent skips the list's layout params; the row layout's
                // own sizes are used.
                convertView = inflater.inflate(R.layout.not_signatured_page_colum, null);
            }
            

            // Locate the TextViews
            TextView txte_passport = (TextView) convertView
                    .findViewById(R.id.Cole_passport);
            txte_passport.setPadding(10, 0, 0, 0);
            txte_passport
                    .setText(MyArrList.get(postition).get("e_passport"));

            TextView txtfile_name = (TextView) convertView
                    .findViewById(R.id.Colfile_name);
            txtfile_name.setPadding(5, 0, 0, 0);
            txtfile_name.setText(MyArrList.get(postition).get("file_name"));
            
            /*
             * checkbox
             */
            final CheckBox Chk = (CheckBox)convertView.findViewById(R.id.check_box);
            // a row view is reused for other rows: the list keeps each row's check
            Chk.setChecked(((ListView) parent).isItemChecked(postition));
            // Clicking the box writes its new state back to the ListView, which keeps it for this
            // position.
            Chk.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                	((ListView) parent).setItemChecked(postition, Chk.isChecked());
                }
            });
            
            /*
             * Button Onclick
             */
            final Button btnSignature = (Button) convertView
                    .findViewById(R.id.btnSignature);
            final Button btnUpload = (Button) convertView
                    .findViewById(R.id.btnUpload);
        
            //check file in sd card
            String fileName = MyArrList.get(postition).get("file_name").toString();
            // The local copy lives at <external storage>/e-signature/<file_name>; for a.pdf that
            // is <external storage>/e-signature/a.pdf.
            File pdfFile = new File(Environment.getExternalStorageDirectory() + "/e-signature/" + fileName);
            // Upload is enabled only when that copy exists, checked again on each bind because a
            // recycled row may carry another row's state.
            if(pdfFile.exists()){
            	btnUpload.setEnabled(true);
            }else{
            	btnUpload.setEnabled(false);
            }
            
            // button click handlers
            btnSignature.setOnClickListener(new View.OnClickListener(){                  
                @Override
                public void onClick(View v) { 
                	// Upload becomes enabled as soon as Signature is clicked, before the download
                	// finishes.
                	btnUpload.setEnabled(true);
                    // Position must be set before startDownload, because both of its paths open
                    // the file through Position rather than the argument.
                    Position = postition;
              	   	startDownload(postition);    
                }
            });

            btnUpload.setOnClickListener(new View.OnClickListener(){                  
                @Override
                public void onClick(View v) {              
              	   	upload(postition);    
                }
            });
      
            return convertView;
        }
	}
	
	/**
	 * Sends the local PDF for the given row as multipart form data, then reads the reply, calls
	 * the change endpoint and reloads the first tab.
	 */
	public void upload(int postition){
		
		String fileName = MyArrList.get(postition).get("file_name").toString();
		File pdfFile = new File(Environment.getExternalStorageDirectory() + "/e-signature/" + fileName);
		String strFilePath = Environment.getExternalStorageDirectory() + "/e-signature/" + fileName;
		
		// The copy must exist and resolve inside the e-signature folder; a file_name such as
		// ../a.pdf resolves one level up and gets the No file in SD toast.
		if(pdfFile.exists() && isInFolder(new File(Environment.getExternalStorageDirectory(), "e-signature"), pdfFile)){
			// Called only after the upload reply has been read, with e_passport and file_name.
			String url_upload_change = "http://" + Gobal_Valuse.address
	                + "/e_signature/upload_change.php";

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("e_passport", Gobal_Valuse.e_passport));
	        params.add(new BasicNameValuePair("file_name", fileName));
					
			String lineEnd = "\r\n";
		    String twoHyphens = "--";
		    // The boundary in the Content-Type header must match the lines written into the body.
		    String boundary =  "*****";
		    // Chunks are capped at 1*1024*1024 = 1,048,576 bytes.
		    int maxBufferSize = 1*1024*1024;
		    
		    String urlString = "http://" + Gobal_Valuse.address
	                + "/e_signature/upload.php";
		    URL url = null;
		   	HttpURLConnection conn = null;
		    DataOutputStream  dos = null;  
		    DataInputStream inStream = null;
		    
			try {
				
			    FileInputStream fileInputStream = new FileInputStream(pdfFile);
			    url = new URL(urlString);
			    conn = (HttpURLConnection) url.openConnection();
			    conn.setDoInput(true);
			    conn.setDoOutput(true);
			    conn.setUseCaches(false);
			    conn.setRequestMethod("POST");
			    conn.setRequestProperty("Connection", "Keep-Alive");
			    conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
			    dos = new DataOutputStream( conn.getOutputStream() );
			    dos.writeBytes(twoHyphens + boundary + lineEnd);
			    // URLEncoder turns spaces into +, so they are replaced with %20; my doc.pdf is
			    // sent as my%20doc.pdf.
			    dos.writeBytes("Content-Disposition: post-data; name=uploaded_file;filename=" + URLEncoder.encode(fileName,"UTF-8").replace("+","%20") + lineEnd);
			    dos.writeBytes(lineEnd);
			    // available() is taken as the bytes left in the file; the buffer keeps the size of
			    // the first chunk, which is the largest.
			    int bytesAvailable = fileInputStream.available();
				int bufferSize = Math.min(bytesAvailable, maxBufferSize);
				byte[] buffer = new byte[bufferSize];
				int bytesRead = fileInputStream.read(buffer,0,bufferSize);
				
	
		    // For a 2,621,440-byte file the reads are 1,048,576, 1,048,576 and 524,288 bytes; then
		    // available() is 0, the read asks for 0 bytes and returns 0, and the loop ends.
		    while (bytesRead > 0)
		    {
		        dos.write(buffer, 0, bufferSize);
					bytesAvailable = fileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fileInputStream.read(buffer,0,bufferSize);
		    }
		    dos.writeBytes(lineEnd);
		    // The closing boundary adds two hyphens after the boundary text, which ends the
		    // multipart body.
		    dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
	
		    Log.e("Debug", "File is written");
		    fileInputStream.close();
		    dos.flush();
		    dos.close();
		  } catch (MalformedURLException ex) {
			  Log.e("Debug", "error: " + ex.getMessage(), ex);
			  return;
		  } catch (IOException ioe) {
		    Log.e("Debug", "error: " + ioe.getMessage(), ioe);
		    return;
		  }
	
		      //------------------ read the SERVER RESPONSE
		    try {
	
		        // Getting the input stream waits for the server's reply to the POST; each reply
		        // line is only logged.
		        inStream = new DataInputStream ( conn.getInputStream() );
		        String str;		 
		        while (( str = inStream.readLine()) != null)
		        {
		            Log.e("Debug","Server Response "+str);
		        }
		        inStream.close();
		        Gobal_Valuse.getHttpPost(url_upload_change, params);
		        // Uploads start only from rows in the first tab, so that tab's list is the one
		        // reloaded.
		        ListView lisView1 = (ListView) findViewById(R.id.listViewtest);
				lisView1.setAdapter(null);
				MyArrList.clear();
				initNot_signature();
		        Toast.makeText(this, "Upload Sucessful", Toast.LENGTH_LONG).show();
		  } catch (IOException ioex){
			  Log.e("Debug", "error: " + ioex.getMessage(), ioex);
		   }
		}else{
			Toast.makeText(signature_page.this, "No file in SD", Toast.LENGTH_LONG).show();
		}

	}
	

	/**
	 * Opens the row's local PDF in any installed app that handles application/pdf, or shows a
	 * toast when the file or such an app is missing.
	 */
	public void view(int postition){
		String fileName = MyArrList.get(postition).get("file_name").toString();
		File pdfFile = new File(Environment.getExternalStorageDirectory() + "/e-signature/" + fileName);
		Uri path = Uri.fromFile(pdfFile);
		if(pdfFile.exists()){
			Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
			pdfIntent.setDataAndType(path, "application/pdf");
			// FLAG_ACTIVITY_CLEAR_TOP clears activities above the target if it is already in the
			// task.
			pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try
			{
			    startActivity(pdfIntent);
			}
			catch(ActivityNotFoundException e)
			{
			    Toast.makeText(signature_page.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(signature_page.this, "No file in SD", Toast.LENGTH_LONG).show();
		}
				
	}
	
	/**
	 * Opens the copy right away if it exists; otherwise it downloads it in the background and the
	 * task opens it when it is done.
	 */
	public void startDownload(int position) {
		
		// file_path from the server is used as the download URL.
		String urlDownload = MyArrList.get(position).get("file_path").toString();
		String fileName = MyArrList.get(position).get("file_name").toString();
		File pdfFile = new File(Environment.getExternalStorageDirectory() + "/e-signature/" + fileName);
		Uri path = Uri.fromFile(pdfFile);
		if(pdfFile.exists()){
			   Toast.makeText(signature_page.this, "Loaded file", Toast.LENGTH_LONG).show();
			   view(Position);
		}else{
			// Argument order matters: doInBackground reads params[0] as the URL and params[1] as
			// the file name.
			new download_async().execute(urlDownload,fileName);
		}
		
		
	}
	
	/**
	 * Downloads one PDF into the e-signature folder off the UI thread, then opens the file for the
	 * row in Position.
	 */
	public class download_async extends AsyncTask<String, Void, Void>{
		
		/**
		 * This task has its own dialog, separate from the activity's pd, created together with the
		 * task.
		 */
		ProgressDialog pd = new ProgressDialog(signature_page.this);
		
		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // Show progress dialog
            pd.setTitle("Downloading");
            pd.setMessage("please wait");
            pd.show();					
	    }

		@Override
		protected Void doInBackground(String... params) {
			String strFileName = params[1];
			String strFilePath = params[0];
			
		    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		    File folder = new File(extStorageDirectory, "e-signature");
		    // mkdir does nothing if the folder already exists.
		    folder.mkdir();
		    File pdfFile = new File(folder, strFileName);
		    // A name that resolves outside the folder stops the task with no file written;
		    // onPostExecute still runs and the viewer call shows No file in SD.
		    if (!isInFolder(folder, pdfFile)) {
		        return null;
		    }
		    try{
		         // The target file is created empty before FileDownloader writes into it.
		         pdfFile.createNewFile();
		    }catch (IOException e){
		         e.printStackTrace();
		    }
		    FileDownloader.downloadFile(strFilePath, pdfFile);
			return null;
		}
		
	    @Override
	    protected void onPostExecute(Void unused) {
	    	// Success is judged only by the file existing under the name of the row in Position.
	    	if (new File(Environment.getExternalStorageDirectory() + "/e-signature/" + MyArrList.get(Position).get("file_name")).exists())
	    		Toast.makeText(signature_page.this, "Download Successful", Toast.LENGTH_LONG).show();
	        pd.dismiss();
	        // Called whether or not the file arrived; view shows No file in SD when it is missing.
	        view(Position);
	    }
		
	}
	
	/**
	 * Canonical paths resolve .. and links before the check, and the added separator keeps a
	 * sibling such as e-signature2/x.pdf from matching the prefix of e-signature/.
	 */
	private static boolean isInFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside the folder.
			return false;
		}
	}
	
	/**
	 * Binds rows for the signed tab; each row shows e_passport and file_name and has one button
	 * that opens the local PDF.
	 */
	public class signature_adapter extends BaseAdapter
    {
        private Context context1;
        public signature_adapter (Context c)
        {
            context1 = c;
        }

        public int getCount()
        {
            // The count follows MyArrList live, like ImageAdapter.
            return MyArrList.size();
        }

        public Object getItem ( int i )
        {
            return i;
        }

        public long getItemId ( int i )
        {
            return i;
        }
        /**
         * Recycled views are rebound with this position's text and a new click listener each time.
         */
        public View getView ( final int postition, View convertView, ViewGroup parent )
        {
            LayoutInflater inflater = ( LayoutInflater ) context1
                    .getSystemService( Context.LAYOUT_INFLATER_SERVICE );

            if ( convertView == null )
            {
                convertView = inflater.inflate( R.layout.signature_page_colum, null );
            }



            // Locate the TextViews
            TextView txte_passport = ( TextView ) convertView
                    .findViewById( R.id.Cole_passport );
            txte_passport.setPadding( 10, 0, 0, 0 );
            txte_passport
                    .setText( MyArrList.get( postition ).get("e_passport") );

            TextView txtfile_name = ( TextView ) convertView
                    .findViewById( R.id.Colfile_name );
            txtfile_name.setPadding( 5, 0, 0, 0 );
            txtfile_name.setText( MyArrList.get( postition ).get("file_name") );
            /*
             * Button Onclick
             */
            final Button btnEdit = ( Button ) convertView
                    .findViewById( R.id.btnEdit );
            
            // button click handler
            btnEdit.setOnClickListener( new View.OnClickListener() {                  
                @Override
                public void onClick( View v )
                {           
                    // Uses this row's position directly, unlike the Signature button, which goes
                    // through Position.
                    view(postition);
                }
            } );
            
            return convertView;
        }
    }
	
    @Override
    public void onStart ()
    {

        super.onStart();
        // Registering in onStart and unregistering in onStop delivers bus events only while the
        // activity is visible, and the bus keeps no reference to a stopped activity.
        BusStation.getBus().register( this );

    }

    @Override
    public void onStop ()
    {

        super.onStop();
        BusStation.getBus().unregister( this );
    }

	/**
	 * Otto calls this for each posted Message_bus while the activity is registered; the default
	 * Bus enforces the main thread, so the UI calls here run on the UI thread.
	 */
	@Subscribe
	public void recivedMessage ( Message_bus message_bus ) {
		// do on message arrive: the list is shared, so reload it only while its tab is shown
		if (tabHost.getCurrentTab() == 0) {
			ListView lisView1 = (ListView) findViewById(R.id.listViewtest);
			lisView1.setAdapter(null);
			MyArrList.clear();
			initNot_signature();
		}
    	// The message is shown whichever tab is current.
    	Toast.makeText(signature_page.this, message_bus.getMsg(), Toast.LENGTH_LONG).show();
    }
}
