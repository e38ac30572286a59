package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.common.util.LoadingUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;

/**
 * A screen of the SDK shown inside MainDialog. Once its layout is inflated it reads its arguments
 * (closing when they don't fit), attaches its presenter, then runs initView, initListener,
 * initData and loadData in that order.
 */
public abstract class BaseFragment<C, P extends BasePresenter> extends Fragment implements BaseView {
    protected P mPresenter;
    private C callback;
    /**
     * Set by MainDialog; while it is null, back and close do nothing.
     */
    private MainDialog mainDialog;
    private View root;
    private Dialog loading;

    protected abstract String getLayoutId();

    /**
     * Reads the arguments; false closes the screen. The other hooks below do nothing unless a
     * screen needs them.
     */
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    protected P initPresenter() {
        return null;
    }

    void setMainDialog(MainDialog mainDialog) {
        this.mainDialog = mainDialog;
    }

    public void setCallback(C callback) {
        this.callback = callback;
    }

    protected C getCallback() {
        return callback;
    }

    /**
     * Returns whether back was handled here; MainDialog otherwise pops or dismisses.
     */
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so findViewById can resolve ids by name.
        root = inflater.inflate(ResourceUtils.getLayoutIdByName(getLayoutId()), container, false);
        return root;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments may be null. A false result closes the whole dialog before any presenter
        // exists.
        if (!initArgument(getArguments())) {
            close();
            return;
        }
        // The presenter is attached before initView so the hooks can use it; null means the screen
        // has none.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        initView();
        initListener();
        initData();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached along with the view; the next onViewCreated creates and attaches a new
        // presenter.
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }

    protected View findViewById(String idName) {
        // Needs the view to be inflated; root is null before onCreateView.
        return root.findViewById(ResourceUtils.getIdByName(idName));
    }

    /**
     * Whether a screen lies below this one in the dialog.
     */
    protected boolean canShowBack() {
        return mainDialog != null && mainDialog.findAllFragments().size() > 1;
    }

    protected void back() {
        if (mainDialog != null) {
            mainDialog.back();
        }
    }

    protected void close() {
        if (mainDialog != null) {
            mainDialog.dismissAllowingStateLoss();
        }
    }

    protected void hideKeyboard() {
        if (getActivity() != null && root != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(root.getWindowToken(), 0);
        }
    }

    @Override
    public void showLoading() {
        // At most one loading dialog per screen; repeated calls keep the existing one.
        if (loading == null) {
            loading = LoadingUtils.showDialog();
        }
    }

    @Override
    public void hideLoading() {
        LoadingUtils.dismissDialog(loading);
        // Cleared so the next showLoading opens a new dialog.
        loading = null;
    }

    @Override
    public void toast(String msg) {
        ToastUtils.getInstance().toast(msg);
    }
}
