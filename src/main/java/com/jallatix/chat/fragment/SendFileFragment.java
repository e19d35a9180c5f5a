/*
 * Shows a dialog that lists local documents, images and audio or video found through MediaStore,
 * lets the user pick up to nine of them, and passes the picks to a registered callback. initView
 * wires the views and calls getData with an empty key. That call queries MediaStore off the main
 * thread and keeps the full result in srcFileList, and later non-empty searches filter that cached
 * list by name instead of querying again. Selection lives in each FileTypeBean's select flag
 * inside the adapter's data, so the send button re-reads the adapter, checks per-file and total
 * size limits in a background task, and collects the picks into pathList. A non-empty result
 * reaches sendFileStart, which hands it to the DialogFragmentCallback and closes the dialog;
 * tapping a row instead opens that file in another app.
 */
package com.jallatix.chat.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.chat.adapter.FileDataViewAdapter;
import com.jallatix.chat.model.FileTypeBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.toast.ThreadUtils;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.x;

public class SendFileFragment extends BaseDialogFragment {
    private final int maxCount = 9;//最多发送文件数量
    private final long maxSize = 100 * 1024 * 1024;//发送文件最大100M
    private final long maxSingleSize = 80 * 1024 * 1024;//单个文件发送不能大于80M
    private ImageView closeImage;
    private Button sendFileBtn;
    private LinearLayout loadingView;
    /**
     * Receiver of the chosen files; while it is null, sendFileStart neither delivers anything nor
     * dismisses the dialog, so setDataCallback has to be called before the user sends.
     */
    private DialogFragmentCallback dataCallback;
    public void setDataCallback(DialogFragmentCallback dataCallback) {
        this.dataCallback = dataCallback;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        loadingView=(LinearLayout)mRootView.findViewById(R.id.loading_view);
        sendFileBtn = (Button) mRootView.findViewById(R.id.sendfile_btn);
        sendFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation walks the adapter's current list on a single background thread and
                // returns pathList; onSuccess then receives it on the UI side.
                ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<List<FileTypeBean>>() {
                    @Override
                    public List<FileTypeBean> doInBackground() {
                        // pathList is reused across presses, so it is emptied first to drop picks
                        // left from an earlier attempt.
                        pathList.clear();
                        int totalSize = recyclerViewAdapter.getData().size();
                        long checkSize = 0;
                        for(int i=0;i<totalSize;i++){
                            if(recyclerViewAdapter.getData().get(i).isFileSelect()){
                                // A single file over 80M ends validation early with a toast; a
                                // file of exactly 80M passes because the test is strictly greater.
                                if(recyclerViewAdapter.getData().get(i).getFileSize()>maxSingleSize){//检测大小(单个文件大小)
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pathList.clear();
                                            DefaultToast.shortToast(x.app(),"发送文件大小不能大于80M");
                                        }
                                    });
                                    return pathList;
                                }
                                checkSize =checkSize+recyclerViewAdapter.getData().get(i).getFileSize();
                                // The running total uses >=, so reaching the limit exactly also
                                // fails: two selected 50M files sum to 100M and trigger the toast.
                                if(checkSize>=maxSize){
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pathList.clear();
                                            DefaultToast.shortToast(x.app(),"发送文件大小不能大于100M");
                                        }
                                    });
                                    return pathList;
                                }
                                // Only files that pass both checks are kept, in adapter order.
                                pathList.add(recyclerViewAdapter.getData().get(i));
                            }
                        }
                        return pathList;
                    }

                    @Override
                    public void onSuccess(List<FileTypeBean> result) {
                        // Sending happens only when at least one file was selected and passed the
                        // checks.
                        if (result != null && result.size() > 0) {
                            sendFileStart(pathList);
                        }
                    }
                });
            }
        });
        closeImage = (ImageView) mRootView.findViewById(R.id.sendfile_close_image);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) mRootView
                .findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        //    设置适配器
        recyclerViewAdapter = new FileDataViewAdapter(R.layout.fragment_sendfile_adapter_item, new ArrayList<FileTypeBean>());
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped file in another app; the MIME type comes from the extension in
                // the path, and getMimeTypeFromExtension gives null for an extension it does not
                // know.
                String filePath = recyclerViewAdapter.getData().get(position).getFilePath();
                File file=new File(filePath);
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);

                    Uri uri=Uri.fromFile(file);
                    //获取扩展名
                    String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    //获取文件file的MIME类型
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    //设置intent的data和Type属性。
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From Android N on, file URIs cannot be handed to other apps, so a
                        // FileProvider content URI is used, with the package name plus
                        // .fileprovider as authority and a read grant for the receiving app.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
                        intent.setDataAndType(contentUri, type);
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), type);
                    }
                    startActivity(intent);
                }catch (Exception e){
                    // Any failure, such as no installed app able to view the type, ends in this
                    // toast instead of a crash.
                    DefaultToast.shortToast(x.app(),"暂时不支持该文件查看");
                    e.printStackTrace();
                }
            }
        });
        recyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.sendfile_select_img:
                        // Counting stops once it reaches maxCount, since the check below only
                        // needs to know whether the limit is hit.
                        int totalCount = recyclerViewAdapter.getData().size();
                        int selectCount = 0;
                        for (int i = 0; i < totalCount; i++) {
                            if (recyclerViewAdapter.getData().get(i).isFileSelect()) {
                                selectCount++;
                                if (selectCount >= maxCount) {
                                    break;
                                }
                            }
                        }
                        boolean isSelect = recyclerViewAdapter.getData().get(position).isFileSelect();
                        // Unselecting is always allowed, while a new selection is refused once
                        // nine files are already selected; notifyDataSetChanged redraws the rows
                        // so the select marker updates.
                        if (isSelect) {
                            recyclerViewAdapter.getData().get(position).setFileSelect(!isSelect);
                            recyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            if (selectCount >= maxCount) {
                                DefaultToast.shortToast(x.app(), "最大可以选择" + maxCount + "个文件");
                                return;
                            } else {
                                recyclerViewAdapter.getData().get(position).setFileSelect(!isSelect);
                                recyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            }
        });
        final EditText editText=(EditText) mRootView.findViewById(R.id.search_data_edit);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the keyboard search action and a hardware Enter key start a search;
                // returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 防止短时间内重复搜索
                    long currentTime =System.currentTimeMillis();
                    // lastClickTime is static, so the one-second throttle is shared by every
                    // instance of this dialog and is not reset when it opens again.
                    if(currentTime-lastClickTime >=MIN_CLICK_DELAY_TIME){
                        lastClickTime =currentTime;
                        // Trimmed empty text reloads the full list from MediaStore; any other text
                        // filters the cached list.
                        getData(editText.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
        ImageView searchImg=(ImageView) mRootView.findViewById(R.id.search_data_image);
        searchImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getData(editText.getText().toString().trim());
            }
        });
        // The first load uses an empty key, which fills srcFileList; name searches depend on this
        // load having finished.
        getData("");
    }
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;
    FileDataViewAdapter recyclerViewAdapter;
    /**
     * Filled by the send task and passed to the callback; each press of send rebuilds it.
     */
    List<FileTypeBean> pathList = new ArrayList<>();
    /**
     * Result of the last full MediaStore load, kept as the source that name searches filter.
     */
    List<FileTypeBean> srcFileList=new ArrayList<>();
    private void getData(final String key){
        // The loading view is hidden again only in onSuccess.
        loadingView.setVisibility(View.VISIBLE);
        ThreadUtils.executeByCached(new ThreadUtils.Task<List<FileTypeBean>>() {
            @Override
            public List<FileTypeBean> doInBackground() throws Throwable {
                // An empty key means a full query; any other key reuses srcFileList, so search
                // results never include files indexed after the last full load.
                if(TextUtils.isEmpty(key)){
                    return getAllDocx(key);
                }else{
                    return searchFile(key);
                }
            }

            @Override
            public void onSuccess(List<FileTypeBean> result) {
                loadingView.setVisibility(View.GONE);
                // Search results are the same bean objects as srcFileList, so a file's select flag
                // carries over while filtering, whereas a full reload builds new beans.
                recyclerViewAdapter.setNewData(result);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }
    private List<FileTypeBean> getAllDocx(String key) {
        // Each full load fills a new list and only then publishes it as srcFileList, so a list
        // already handed to the adapter is never changed here.
        List<FileTypeBean> fileList = new ArrayList<>();
        // 得到ContentResolver
        ContentResolver resolver =getActivity().getContentResolver();
        // 得到文件的URL Uri.parse("content://media/external/file");
        Uri fileUri = MediaStore.Files.getContentUri("external");
        // 需要查询的列
        String[] columns = new String[] { MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_ADDED};
        //查询的类型
        String[] selectionArgs = getSelectionArgs();
        int selectionLen = selectionArgs.length;
        String[] queryArgs = selectionArgs;
        // 组装筛选条件语句
        StringBuilder selection = new StringBuilder();
        //如果是搜索
        if(!TextUtils.isEmpty(key)){
            // With a key, the clause becomes title like ? and (mime_type=? or ...), and the
            // arguments gain a %key% pattern in front: for key "abc" and the 17 MIME types,
            // queryArgs holds 18 entries, starting with "%abc%".
            selection.append(MediaStore.Files.FileColumns.TITLE);
            selection.append(" like ? and (");
            queryArgs = new String[selectionLen + 1];
            queryArgs[0] = "%" + key + "%";
            System.arraycopy(selectionArgs, 0, queryArgs, 1, selectionLen);
        }
        // Each MIME type adds one placeholder joined by or, so the placeholder count equals
        // selectionLen and lines up with the argument array.
        for (int i = 0; i < selectionLen; i++) {
            selection.append(MediaStore.Files.FileColumns.MIME_TYPE);
            if (i == selectionLen - 1) {
                selection.append("=?");
            } else {
                selection.append("=?").append(" or ");
            }
        }
        if(!TextUtils.isEmpty(key)){
            selection.append(")");
        }
        // 查询得到cursor
        Cursor cursor = resolver.query(fileUri, columns, selection.toString(),
                queryArgs, "date_added desc ");
        while (cursor.moveToNext()) {
            // 以路径得到文件名和扩展名
            String addaddress = cursor.getString(0);
            String addname = getFileName(addaddress);
            String addformat =getExtensionName(addaddress);

            long sizelong=cursor.getLong(1);
            // Entries with no size, and index rows whose file is gone from disk, are skipped.
            if(sizelong<1)
                continue;
            File file=new File(addaddress);
            if (!file.exists()) {
                continue;
            }
            String time = cursor.getString(2);
            // DATE_ADDED is in seconds, so it is multiplied by 1000 to give the milliseconds a
            // Date expects.
            String adddate = DateUtil.date2Str(new Date(Long.valueOf(time) * 1000),"yyyy-MM-dd HH:mm");
            FileTypeBean item=new FileTypeBean(adddate,addname,addaddress,sizelong,addformat);
            fileList.add(item);
        }
        if(cursor!=null)
            cursor.close();
        srcFileList = fileList;
        return srcFileList;
    }
    private List<FileTypeBean> searchFile(String key){
        List<FileTypeBean> filegroup=new ArrayList<>();
        // Before any full load has filled srcFileList, every search returns an empty list.
        if(srcFileList!=null&&srcFileList.size()>0){
            for(FileTypeBean fileTypeBean:srcFileList){
                // Matching is a case-insensitive substring test on the file name only, not the
                // path: key "REP" matches "report.pdf".
                if(fileTypeBean.getName().toLowerCase().contains(key.toLowerCase())){
                    filegroup.add(fileTypeBean);
                }
            }
            return filegroup;
        }
        return filegroup;
    }
    /**
     * 得到筛选的参数
     *
     * @return MIME类型数组
     */
    public static String[] getSelectionArgs() {
        // 文档
        String txt_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "txt");
        String doc_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "doc");
        String docx_type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension("docx");
        String xls_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "xls");
        String xlsx_type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension("xlsx");
        String ppt_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "ppt");
        String pptx_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "pptx");
        String pdf_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "pdf");
        //图片
        String jpeg_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "jpeg");
        String jpg_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "jpg");
        String png_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "png");
        String tiff_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "tiff");
        String swf_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "swf");
        String gif_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "gif");
        //视频
        String flv_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "flv");
        String rmvb_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "rmvb");
        String mp4_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "mp4");
        String mvb_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "mvb");
        //音频
        String wma_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "wma");
        String mp3_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                "mp3");
        // The returned array is the set of MIME types matched in getAllDocx; each entry becomes
        // one mime_type=? placeholder there.
        return new String[] { txt_type, doc_type, docx_type,
                xls_type, xlsx_type, ppt_type, pptx_type, jpeg_type, jpg_type,
                png_type, pdf_type, tiff_type, swf_type, gif_type,
                mp4_type,wma_type,mp3_type };
    }
    /**
     * Cuts at the last dot, so "/a/b.c.txt" gives "/a/b.c"; a name with no dot, an empty string or
     * null comes back unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }
    /**
     * Keeps what follows the last slash, so "/sdcard/Download/x.pdf" gives "x.pdf"; a string
     * without a slash comes back whole, and one ending in a slash gives an empty string.
     */
    public static String getFileName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('/');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }
    /**
     * Returns the text after the last dot, so "x.tar.gz" gives "gz"; with no dot, or with a dot as
     * the last character, the whole input is returned, so "notes." yields "notes.".
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_sendfile_layout;
    }
    /**
     * Receives the validated selection, in the adapter's list order.
     */
    public interface DialogFragmentCallback {
        void result(List<FileTypeBean> pathList);
    }
    /**
     * The dialog closes only after the callback has received the list.
     */
    private void sendFileStart(List<FileTypeBean> result) {
        if (dataCallback != null) {
            dataCallback.result(result);
            dismiss();
        }
    }
    static final private long MB = 1024 * 1024;
}
