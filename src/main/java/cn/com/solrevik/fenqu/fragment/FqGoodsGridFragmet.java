/*
 * Shows a grid of products, chosen either by a subtype id or by a search keyword taken from the
 * arguments, and opens a details fragment when a cell is tapped. loadData picks the mode, opens a
 * progress dialog and starts a background fetch through client. The fetch stores its list in
 * productList and passes it to updateUi, which installs a FqGoodsGridAdapter and closes the
 * dialog. productList is shared between loading and onItemClick, which maps a tapped position back
 * to a product id. The search button and the Enter key both rerun the search with the typed text.
 */
package cn.com.solrevik.fenqu.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.adapter.FqGoodsGridAdapter;
import cn.com.solrevik.fenqu.model.RKCertainProduct;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.rest.RestService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

@EFragment(R.layout.fq_goods_grid)
public class FqGoodsGridFragmet extends BaseFragment implements AdapterView.OnItemClickListener{

    @ViewById(R.id.goods_gridview)
    GridView   gridView;
    
    @ViewById(R.id.search_keyword)
    EditText   search_keyword;
    
    @ViewById(R.id.goods_grid_title)
    CustomFontTextView   titleCtv;
    
    @RestService
    RestAPIClient      client;
    
    @Bean
    MyAuthInterceptor  authInterceptor;
    
    /**
     * Title shown when the fragment lists a subtype rather than search results.
     */
    String subtypename;
    
    /**
     * At most one progress dialog exists; null means none is showing. Both show and dismiss check
     * this field, so repeated calls do no harm.
     */
    private ProgressDialog dialog;
    
    /**
     * The list the grid currently shows. onItemClick indexes it by grid position, so it must stay
     * in the adapter's order.
     */
    ArrayList<RKCertainProduct> productList;
    ArrayList<RKCertainProduct> searchList;
    /**
     * Empty or null text only shows a toast. Otherwise, typing "abc" sets keyword and the title to
     * "abc", hides the soft keyboard and starts a background search.
     */
    @Click(R.id.search_btn)
    void doSearch(){
        if(search_keyword.getText()!=null && search_keyword.getText().toString().length()>0){
            keyword = search_keyword.getText().toString();
            titleCtv.setText(keyword);
           InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_keyword.getWindowToken(), 0); 
            loadSearchDataBackground();
        }else{
            toastUi("请输入搜索的关键字！");
        }
    }
    
    /**
     * Null keyword makes loadData list by subtype; any other value makes it search.
     */
    String keyword;
    /**
     * Runs after injection, so client and authInterceptor are already set. It replaces the
     * RestTemplate's interceptor list with a new one holding only authInterceptor, so every
     * request made through client passes through it.
     */
    @AfterInject
    void initAuth() {
        isShowCart = true;
        RestTemplate rest = client.getRestTemplate();
        List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
        interceptors.add(authInterceptor);
        rest.setInterceptors(interceptors);
    }
     
    /**
     * Reacts only on ACTION_DOWN, so one Enter press searches once instead of on both down and up.
     * Returning false leaves the key event unconsumed.
     */
    @AfterViews
    public void AferView() {
        search_keyword.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) { 
                    // Enter key starts the search
                    doSearch();
                } 
                return false;
            }
        });
    }
    
    String subtypeid;
    /**
     * Requires a non-null arguments Bundle. It reads all three keys before choosing a mode.
     */
    @AfterViews
    public void loadData() { 
        keyword  = getArguments().getString("keyword");
        subtypeid  =getArguments().getString("subtypeid");  
        Log.d("------FqGoodsGridFragmet-------","subtypeid:"+subtypeid);
        subtypename  =getArguments().getString("subtypename");  
        // The background loaders call dialogShowUi again. That second call finds dialog already
        // set and does nothing.
        dialogShowUi(); 
        if(keyword==null){
            titleCtv.setText(subtypename);
            loadDataBackground();
        }else{
            titleCtv.setText(keyword);
            loadSearchDataBackground();
            
        }
           
    }
    
    @Background
    public void loadDataBackground() { 
        dialogShowUi();
        try{
            if(subtypeid!=null){
                productList = client.doProductlist(subtypeid).getProductlist();
                if(productList!=null && productList.size()>0){
                    updateUi(productList);
                }else{
                    dialogDismissUi();
                    toastUi("暂无数据！");
                }
            }else{
                dialogDismissUi();
                toastUi("暂无数据！");
            }
        }catch(Exception e){
            dialogDismissUi();
        }
    }

    @UiThread
    public void toastUi(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Already on the UI thread, so it closes the dialog directly. Each call installs a new adapter
     * and re-registers this fragment as the click listener.
     */
    @UiThread
    public void updateUi(ArrayList<RKCertainProduct> list) {
        if(dialog!=null){
            dialog.dismiss();
            dialog = null;
        }
        gridView.setAdapter(new FqGoodsGridAdapter(getActivity(),list));

        gridView.setOnItemClickListener(this);
    }

    @UiThread
    public void initUi() {
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < 10; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", R.drawable.ic_launcher);
            map.put("ItemText", "NO." + String.valueOf(i));
            lstImageItem.add(map);
        }
        SimpleAdapter saImageItems = new SimpleAdapter(getActivity(),
                lstImageItem, R.layout.fq_goods_grid_item,
                new String[] { "ItemImage", "ItemText" }, new int[] {
                        R.id.goods_grid_item_iv, R.id.goods_grid_item_title});
        gridView.setAdapter(saImageItems);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Opens the details fragment with "pid" taken from productList; for example, tapping the third
     * cell uses productList.get(2).getPid(). position must be within productList.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
        FqGoodsDetailsFragment_ fragment = new FqGoodsDetailsFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("pid", productList.get(position).getPid());
        fragment.setArguments(bundle);
        MainActivity.startFragment(getActivity(),fragment);
    }
    
    @Background
    public void loadSearchDataBackground() { 
        dialogShowUi();
        try{
            searchList = client.doSearch(keyword).getProductlist();
            productList = searchList;
            if(searchList==null || searchList.size()==0){
                dialogDismissUi();
                toastUi("没有找到与"+keyword+"相关的宝贝！");
            }
            updateUi(searchList);
        }catch(Exception e){
            dialogDismissUi();
            e.printStackTrace();
        }
    }
    
    @UiThread
    public void dialogShowUi(){
        if(dialog==null)
            dialog = ProgressDialog.show(getActivity(), null, "正在加载中...", true);
    }
    
    @UiThread
    public void dialogDismissUi(){
        if(dialog!=null){
            dialog.dismiss();
            dialog = null;
        }
            
    }
    
}
