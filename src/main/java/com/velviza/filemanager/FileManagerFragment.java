/*
 * Lists the entries of one folder and turns a tap into either a deeper folder view or the
 * activity's result. onViewCreated reads its path and pass-through values from the arguments set
 * by the host's switchView. It builds a FileItems array of names, icons and sizes and hands it to
 * a FileListAdapter, so list positions index straight into fileList. onItemClick relies on that
 * array and on the host being a FileManager.
 */
package com.velviza.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apputil.AlertDialogUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * <h1>FileManagerFragment</h1>
 * This fragment is used in file manager to show list of files in device.
 */
public class FileManagerFragment extends Fragment implements AdapterView.OnItemClickListener
{
  /**
   * Default folder, replaced in onViewCreated when the path argument is non-empty.
   */
  private File path= new File(""+Environment.getExternalStorageDirectory());
  FileItems[] fileList= null;
  FileItems fileItem= null;
  String rowId, uploadTagName, isFrom, isFromTag;

  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.file_manager_list, container, false);
  }


  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ListView fileListView= (ListView) view.findViewById(R.id.file_manager);
    TextView noFilesAvailableTv= (TextView) view.findViewById(R.id.no_files_found);
    String filePath= getArguments().getString("path");
    rowId= getArguments().getString("rowId");
    uploadTagName= getArguments().getString("tagName");
    isFrom= getArguments().getString("isFrom");
    isFromTag= getArguments().getString("isFromTag");
    if(!"".equals(filePath)){
    	path= new File(filePath);
    }
    
  // Creates the folder and any missing parents if absent. When it still does not exist, the view
  // stays as inflated, with no adapter or click listener.
  path.mkdirs();
    if (path.exists())
    {
      FilenameFilter filter = new FilenameFilter()
      {
        public boolean accept(File dir, String filename)
        {
          File sel = new File(dir, filename);
          // Hidden entries, which on Android include names starting with a dot, are left out.
          return (sel.isFile() || sel.isDirectory()) && !sel.isHidden();
        }
      };

      String[] fileNames = path.list(filter);
      // File.list returns null when the folder cannot be read; that case is treated as an empty
      // folder and shows the no-files message.
      if (fileNames == null) {
        fileNames = new String[0];
      }
      fileList = new FileItems[fileNames.length];
      String fileExt = "";
      int icon = 0;
      for(int i = 0; i < fileNames.length; i++)
      {
    	  fileItem= new FileItems();
    	  fileItem.setFileName(fileNames[i]);
        File sel = new File(path, fileNames[i]);
        if (sel.isDirectory()){
          fileItem.setIcon(R.drawable.folder);
        }else{
          fileItem.setSize(convertFileSize(sel.length()));
          fileExt = "";
          // The extension is the text after the last dot, lowercased, so report.PDF gives pdf.
          if(sel.getName().lastIndexOf(".") != -1){
            fileExt = sel.getName().substring(sel.getName().lastIndexOf(".")+1);
          }
          if(!"".equals(fileExt)){
          fileExt= fileExt.toLowerCase(Locale.getDefault());
          }
          // Icons are drawables named after the file extension.
          icon = getResources().getIdentifier(fileExt, "drawable", getActivity().getPackageName());
          // A zero id means no drawable has that name, so the generic unknown icon is used
          // instead.
          if(icon != 0){
        	  fileItem.setIcon(icon);
          }else{
        	  fileItem.setIcon(R.drawable.unknown);
          }
          
        }

        fileList[i] = fileItem;
      }
      fileListView.setOnItemClickListener(this);
      if(fileList.length != 0){
    	  fileListView.setVisibility(View.VISIBLE);
    	  noFilesAvailableTv.setVisibility(View.GONE);
    	  FileListAdapter  fileListAdapter= new FileListAdapter(getActivity(),R.layout.fileitems_row,fileList);
          fileListView.setAdapter(fileListAdapter);
      }else{
    	  fileListView.setVisibility(View.GONE);
    	  noFilesAvailableTv.setVisibility(View.VISIBLE);
      }
      
    }
  }

  /**
   * This function used to convert bytes data to a readable size (B, KB, MB, GB, TB).
   */
  private String convertFileSize(long FileSize)
  {
      // Zero or negative sizes return 0 B before the logarithm, which has no finite value there.
      if(FileSize <= 0) return "0 B";
      final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
      // The group is the whole part of log base 1024. For 1536 bytes that is 1.06, so 1, and
      // 1536/1024 formats as 1.5 KB; for 500 bytes it is 0, giving 500 B.
      int digitGroups = (int) (Math.log10(FileSize)/Math.log10(1024));
      return new DecimalFormat("#,##0.#").format(FileSize/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
  }
  
  public void onItemClick(AdapterView<?> parent, View itemView, int index, long rowID) {
    String selectedFileString= fileList[index].getFileName();
    // Built from the listed folder and the name at the tapped position; a folder path becomes the
    // next fragment's tag and the host's subtitle.
    File sel = new File(path + "/" + selectedFileString);
    FileManager fileManager= (FileManager) getActivity();
    if (sel.isDirectory()){
      fileManager.folderNames.add(selectedFileString);
      fileManager.switchView(path + "/" + selectedFileString);
    }else{
      File file= new File(path + "/" + selectedFileString);
      int index1= file.getName().lastIndexOf(".");
      // Files with no dot in the name are refused with a dialog, and the activity stays open.
      if(index1 == -1){
        new AlertDialogUtil().alertDialogBuilder(getActivity(), "Info", "Please upload valid file format.", 1, null, null,0, null);
      }else{
      // The limit is 2 MiB, or 2,097,152 bytes, and a file of exactly that size is refused.
      if(file.length() < (1024*1024*2)){	  
    	  Intent intent= new Intent();
    	  intent.putExtra("filePath", path + "/" + selectedFileString);
    	  intent.putExtra("rowId", rowId);
    	  intent.putExtra("tagName", uploadTagName);
    	  intent.putExtra("isFromTag", isFromTag);
    	  intent.putExtra("isFrom", isFrom);
    	  // The full path and the four pass-through values go back to the caller along with
    	  // RESULT_OK.
    	  fileManager.setResult(Activity.RESULT_OK, intent);
    	  fileManager.finish();
      }else{
    	  new AlertDialogUtil().alertDialogBuilder(getActivity(), "Info", "You can only upload files that are less than 2 MB. This file is "+convertFileSize(file.length())+".", 1, null, null,0, null);
      }
      }
    }
  }

  
}
