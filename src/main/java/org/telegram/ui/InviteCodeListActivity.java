/*
 * Lists the account's invite codes in a pull-to-refresh list, 100 per page, with a button that
 * asks the server for a new code. Every server call is a json api request with a JSON body. The
 * reply is checked by parseResp, and for lists by parseInviteCodeList, inside the network
 * callback. setInviteCodeList then applies it on the UI thread. Page 1 loads in createView, on
 * pull, after a successful generate and on paymentFinished. reloadCount ties each answer to the
 * newest page 1 request, so a superseded answer never touches the rows or the refresh state.
 */
package org.telegram.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.hongyan.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.telegram.common.utils.ToastUtils;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BackDrawable;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/**
 * Observes paymentFinished from onFragmentCreate to onFragmentDestroy. getInviteCodeList uses
 * refreshLayout, so it needs createView to have run first.
 */
public class InviteCodeListActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Created in createView. getInviteCodeList locks pull and load-more through it, and the answer
     * handler unlocks them.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows in server order. Page 1 replaces them and later pages append. Its size also gives the
     * next page number on load-more.
     */
    private List<InviteCodeVo> data = new ArrayList<>();
    // Counts page 1 requests; an answer to a request made before the latest one is dropped.
    private int reloadCount;
    /**
     * Binds rows by the child index of the FrameLayout built in createInviteCodeView: 0 code, 1
     * copy button, 2 use state, 3 time, 4 divider. Those indices must stay in step with that
     * method.
     */
    private RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(createInviteCodeView(parent.getContext())){};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameLayout itemView = (FrameLayout) holder.itemView;
            // The divider shows under every row but the last. With 3 rows, positions 0 and 1 show
            // it and position 2 hides it. This is why appending a page also rebinds the old last
            // row.
            itemView.getChildAt(4).setVisibility(position < data.size() - 1 ? View.VISIBLE : View.INVISIBLE);
            InviteCodeVo vo = data.get(position);
            ((TextView)itemView.getChildAt(0)).setText(vo.inviteCode);
            TextView tvUseState = (TextView)itemView.getChildAt(2);
            // Only isUsed 0 reads as unused. Any other value shows UsedFormat filled with
            // invitedUserName.
            if (vo.isUsed == 0) {
                tvUseState.setText(LocaleController.getString("Unused", R.string.Unused));
            } else {
                tvUseState.setText(LocaleController.formatString("UsedFormat", R.string.UsedFormat, vo.invitedUserName));
            }
            ((TextView)itemView.getChildAt(3)).setText(vo.createTime);
            // Set on every bind, so a tap copies this row's vo.inviteCode through
            // AndroidUtilities.addToClipboard and shows CopySuccess.
            itemView.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AndroidUtilities.addToClipboard(vo.inviteCode);
                    ToastUtils.showShort(LocaleController.getString("CopySuccess", R.string.CopySuccess));
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    };

    @Override
    public boolean onFragmentCreate() {
        // Pairs with the removal in onFragmentDestroy. A paymentFinished post reloads page 1 in
        // didReceivedNotification.
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.paymentFinished);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.paymentFinished);
        super.onFragmentDestroy();
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonDrawable(new BackDrawable(false));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        actionBar.setTitle(LocaleController.getString("MyInviteCode", R.string.MyInviteCode));

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.WHITE);
        fragmentView = frameLayout;

        refreshLayout = new SmartRefreshLayout(context);
        refreshLayout.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
        refreshLayout.setRefreshHeader(new MaterialHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // The bottom margin of 60 keeps the list clear of the generate button, which is 42 high
        // with 8 above and 8 below (42 + 8 + 8 = 58).
        frameLayout.addView(refreshLayout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT,
                LayoutHelper.MATCH_PARENT, Gravity.TOP, 0, 0, 0, 60));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull always reloads page 1. That takes a new reloadCount ticket, so any
                // load-more still in flight is dropped when it answers.
                getInviteCodeList(1, 100);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Derives the next page from the row count, using the page size of 100 used
                // everywhere here. 100 rows give 100 / 100 + 1 = 2, and 200 rows give 3.
                int pageNo = data.size() / 100 + 1;
                getInviteCodeList(pageNo, 100);
            }
        });

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setPadding(0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()), 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        refreshLayout.addView(recyclerView);

        TextView generateButton = new TextView(context);
        generateButton.setText(LocaleController.getString("GenerateInviteCode", R.string.GenerateInviteCode));
        generateButton.setBackground(Theme.createSimpleSelectorRoundRectDrawable(8, Theme.getColor("windowBackgroundWhiteBlueButton"), Theme.getColor("windowBackgroundWhiteBlueText")));
        generateButton.setGravity(Gravity.CENTER);
        generateButton.setTextColor(Color.WHITE);
        generateButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        generateButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        frameLayout.addView(generateButton, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT,
                42, Gravity.BOTTOM, 8, 8, 8, 8));
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateInviteCode();
            }
        });

        // First load. refreshLayout was created above, and getInviteCodeList needs it.
        getInviteCodeList(1, 100);

        return frameLayout;
    }

    /**
     * Asks the server for a new code. A failure is reported as parseInviteCodeList reports one;
     * on success page 1 is reloaded, where the new code is first.
     */
    private void generateInviteCode() {
        // Same json api envelope as getMyInviteCodes, but the body carries only the language.
        TLRPC.TL_json_api api = new TLRPC.TL_json_api(true);
        api.method = "generateInviteCode";
        JSONObject object = new JSONObject();
        object.put("Accept-Language", LocaleController.getCurrentLanguage());
        api.body = object.toJSONString();
        ConnectionsManager.getInstance(currentAccount).sendRequest(api, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                // parseResp shows its own toast on failure and returns null, so only a successful
                // reply triggers the reload. The reload is posted to the UI thread because
                // getInviteCodeList touches refreshLayout.
                if (parseResp(response, error) != null) {
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            getInviteCodeList(1, 100);
                        }
                    });
                }
            }
        }, ConnectionsManager.RequestFlagFailOnServerErrors);
    }

    private void getInviteCodeList(int pageNo, int pageSize) {
        // Page 1 takes a new ticket and later pages reuse the current one. Example: reloadCount is
        // 3 and a pull makes it 4. A finished generate then makes it 5, so the pull's answer
        // arrives carrying 4 and is dropped.
        int reload = pageNo == 1 ? ++reloadCount : reloadCount;
        // Both gestures stay locked until an answer carrying the current ticket arrives. A dropped
        // answer leaves them locked for the newer request to unlock.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        TLRPC.TL_json_api api = new TLRPC.TL_json_api(true);
        api.method = "getMyInviteCodes";
        JSONObject object = new JSONObject();
        object.put("pageNo", pageNo);
        object.put("pageSize", pageSize);
        object.put("Accept-Language", LocaleController.getCurrentLanguage());
        api.body = object.toJSONString();
        ConnectionsManager.getInstance(currentAccount).sendRequest(api, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                // Parsing and any error toast happen in the network callback. Only the resulting
                // list, or null, is carried to the UI thread.
                List<InviteCodeVo> list = parseInviteCodeList(response, error);
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A stale page 1 answer skips finishRefresh, because the newer page 1
                        // answer will finish the refresh. A stale later page still closes its
                        // load-more spinner.
                        if (reload != reloadCount) {
                            // A reload from generate or paymentFinished replaced this page.
                            if (pageNo > 1) {
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        // Refresh is unlocked for every current answer, whether it failed or not.
                        // Load-more is unlocked only inside setInviteCodeList, after a full page.
                        refreshLayout.setEnableRefresh(true);
                        if (pageNo == 1) {
                            refreshLayout.finishRefresh();
                        }
                        // A null list from a failed parse leaves data as it was. The page-size
                        // check in setInviteCodeList then decides load-more.
                        setInviteCodeList(pageNo, pageSize, list);
                    }
                });
            }
        }, ConnectionsManager.RequestFlagFailOnServerErrors);
    }

    /**
     * Returns the page's list, or null after showing a toast. Null covers the failures of
     * parseResp and missing data or list.
     */
    private List<InviteCodeVo> parseInviteCodeList(TLObject response, TLRPC.TL_error error) {
        InviteCodeListResp resp = parseResp(response, error);
        if (resp == null) {
            return null;
        }
        // A zero code with no data or no list still counts as failure, so only a real list reaches
        // setInviteCodeList.
        if (resp.data == null || resp.data.list == null) {
            ToastUtils.showShort(LocaleController.getString("UnknownError", R.string.UnknownError));
            return null;
        }
        return resp.data.list;
    }

    /**
     * Returns the json api's answer, or null after showing a toast. Null covers an RPC error (its
     * text, or UnknownError when empty), a non-JSON response, an empty body and a non-zero code
     * (its msg, with no toast when msg is empty).
     */
    private InviteCodeListResp parseResp(TLObject response, TLRPC.TL_error error) {
        // Checks run in this order: RPC error, response type, empty body, then code. The first one
        // that fails picks the toast.
        if (error != null) {
            if (!TextUtils.isEmpty(error.text)) {
                ToastUtils.showShort(error.text);
            } else {
                ToastUtils.showShort(LocaleController.getString("UnknownError", R.string.UnknownError));
            }
            return null;
        }
        if (!(response instanceof TLRPC.TL_dataJSON)) {
            ToastUtils.showShort(LocaleController.getString("UnknownError", R.string.UnknownError));
            return null;
        }
        String data = ((TLRPC.TL_dataJSON)response).data;
        // The log tag reads getMyInviteCodes for generateInviteCode replies too, since both pass
        // through here.
        FileLog.d("getMyInviteCodes : " + data);
        if (TextUtils.isEmpty(data)) {
            ToastUtils.showShort(LocaleController.getString("UnknownError", R.string.UnknownError));
            return null;
        }
        // fastjson fills code, msg and data by field name. Keys missing from the body leave code
        // at 0 and msg and data null.
        InviteCodeListResp resp = JSON.parseObject(data, InviteCodeListResp.class);
        // Only code 0 counts as success. With an empty msg the failure shows no toast.
        if (resp.code != 0) {
            if (!TextUtils.isEmpty(resp.msg)) {
                ToastUtils.showShort(resp.msg);
            }
            return null;
        }
        return resp;
    }

    private void setInviteCodeList(int pageNo, int pageSize, List<InviteCodeVo> list) {
        // Only a non-empty list changes the rows.
        if (list != null && !list.isEmpty()) {
            if (pageNo == 1) {
                // When the size is the same, every old position still exists and a range change is
                // enough; otherwise a full refresh is needed. Example: 100 old rows and 100 new
                // give notifyItemRangeChanged(0, 100), while 100 old and 37 new give
                // notifyDataSetChanged.
                boolean changeAll = data.size() == list.size();
                data.clear();
                data.addAll(list);
                if (changeAll) {
                    adapter.notifyItemRangeChanged(0, data.size());
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // New rows are appended after existing ones: 100 rows plus a page of 40 inserts
                // positions 100 to 139, and the former last row is rebound to show its divider.
                int startIndex = data.size();
                data.addAll(list);
                adapter.notifyItemRangeInserted(startIndex, list.size());
                adapter.notifyItemChanged(startIndex - 1);
            }
        }
        // A short page ends paging. For example, 37 rows against a pageSize of 100 means there is
        // no more. Load-more then stays locked, and pages after 1 are marked as having no more
        // data. Empty and null lists take the same path.
        if (list == null || list.isEmpty() || list.size() < pageSize) {
            if (pageNo > 1) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // Only a full page unlocks load-more, because the next page number is data.size()
            // divided by 100, plus 1.
            refreshLayout.setEnableLoadMore(true);
            if (pageNo > 1) {
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Builds a row 75dp high whose children are added at the explicit indices 0 to 4.
     * onBindViewHolder reads them back by those indices.
     */
    private static View createInviteCodeView(Context context) {
        FrameLayout rootView = new FrameLayout(context);
        rootView.setBackgroundColor(Color.WHITE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, dm);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(LayoutHelper.MATCH_PARENT, height));

        TextView codeText = new TextView(context);
        codeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        codeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        codeText.setGravity(Gravity.START | Gravity.BOTTOM);
        codeText.setTextColor(Theme.getColor("windowBackgroundWhiteGreenText"));
        rootView.addView(codeText, 0, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, 21, Gravity.START | Gravity.TOP, 18, 16, 0, 0));

        TextView copyButton = new TextView(context);
        copyButton.setBackground(Theme.createSimpleSelectorRoundRectDrawable(21, Color.parseColor("#FFF6F6F6"), Theme.getColor("windowBackgroundWhiteGrayText")));
        copyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        copyButton.setText(LocaleController.getString("Copy", R.string.Copy));
        copyButton.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        copyButton.setGravity(Gravity.CENTER);
        rootView.addView(copyButton, 1, LayoutHelper.createFrame(48, 21, Gravity.END | Gravity.TOP, 0, 16, 16, 0));
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ClipboardManager clipboard = (ClipboardManager) ApplicationLoader.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", codeText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(view.getContext(), LocaleController.getString("TextCopied", R.string.TextCopied), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    FileLog.e(e);
                }
            }
        });

        TextView tvUseState = new TextView(context);
        tvUseState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvUseState.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        rootView.addView(tvUseState, 2, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM, 18, 0, 0, 16));

        TextView tvTime = new TextView(context);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTime.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        rootView.addView(tvTime, 3, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM, 0, 0, 16, 16));

        View divideLine = new View(context);
        divideLine.setBackgroundColor(Theme.getColor("windowBackgroundWhiteGrayLine"));
        // One pixel high and inset 18 from the start, matching the code text's start margin. Its
        // visibility is set per row on bind.
        rootView.addView(divideLine, 4, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 1, Gravity.END | Gravity.BOTTOM, 18, 0, 0, 0));

        return rootView;
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Reloads page 1. This takes a new reloadCount ticket, so any answer still pending is
        // dropped.
        if (id == NotificationCenter.paymentFinished) {
            getInviteCodeList(1, 100);
        }
    }

    /**
     * Shape of the json api reply read by parseResp: code 0 means success, msg is the failure text
     * and data holds the page.
     */
    private static class InviteCodeListResp implements Serializable {
        public int code;
        public String msg;
        public InviteCodeListVo data;
        public static class InviteCodeListVo implements Serializable {
            public int pageNum;
            public int pageSize;
            public int totalPage;
            public int total;
            public List<InviteCodeVo> list;
        }
    }

    /**
     * One row. isUsed 0 marks an unused code, and createTime is shown as received, without
     * parsing.
     */
    private static class InviteCodeVo implements Serializable {
        public String inviteCode;
        public int isUsed;
        public String invitedUserName;
        public String createTime;
    }
}
