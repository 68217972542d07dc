/*
 * Shows the evaluation items of one parent record as one tab per post. Staff can grade or mark
 * items as missing when the launching intent allows it. The activity first fetches the post list,
 * creates one ListFragment per post in the same order, and only then attaches the pager adapter
 * and tab strip. Each fragment takes parentId, its post name and the cando flag from its
 * arguments, loads its items grouped by check item, and renders header and item rows. A grade
 * choice posts either a missing-item flag or a scaled score. On success the item map is updated in
 * place and the list is refreshed.
 */
package com.zt.pm2.projectcheck;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseFragmentActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.zt.base.tab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddEvalutationActivity extends BaseFragmentActivity {
    LoadingDialog progressDialog;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    //岗位列表
    List careers;

    /**
     * Holds one fragment per entry of careers, index for index.
     */
    List<MyFragment> fragments;
    private String parentId;

    //是否可以操作
    private boolean canDo;

    /**
     * Reads parentId and cando from the intent, where a missing flag defaults to false. It then
     * finds the pager views that loadCareers later wires up.
     */
    void init(){
        parentId = getIntent().getStringExtra("parentId");
        canDo=getIntent().getBooleanExtra("cando",false);
        progressDialog=new LoadingDialog(this);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        fragments=new ArrayList();
        loadCareers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_check_addevalutation);

        init();

    }

    /**
     * One tab page: the evaluation items for one post under the same parentId.
     */
    public static class MyFragment extends ListFragment{
        boolean canDo;

        /**
         * Values go into the arguments Bundle because onCreate and each request's getParams read
         * them back from getArguments().
         */
        public static MyFragment newInstance(String parentId, String postName,boolean canDo){
            MyFragment f = new MyFragment();
            Bundle args = new Bundle();
            args.putString("parentId", parentId);
            args.putString("postName", postName);
            args.putBoolean("cando", canDo);
            f.setArguments(args);
            return f;
        }

        /**
         * Maps the chosen grade to a fraction of the item's configured score. For example,
         * configScore "10" with grade b gives 10 × 0.8f = 8.0, sent as "8.0".
         */
        private void showItemMenu(View view, final Map item) {
            PopupMenu popup = new PopupMenu(getActivity(), view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.pm2_check_eval_itemmenu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem menuItem) {
                    int id = menuItem.getItemId();
                    // An id matching none of the branches leaves f at 0 and is saved as a zero
                    // score.
                    float f = 0;
                    if (id == R.id.a) {
                        f=1f;
                    } else if (id == R.id.a1) {
                        f=0.9f;
                    } else if (id == R.id.b) {
                        f=0.8f;
                    } else if (id == R.id.b1) {
                        f=0.7f;
                    } else if (id == R.id.c) {
                        f=0.6f;
                    } else if (id == R.id.c1) {
                        f=0.5f;
                    } else if (id == R.id.d) {
                        f=0.4f;
                    } else if (id == R.id.d1) {
                        f=0.2f;
                    } else if (id == R.id.e) {
                        f=0f;
                    } else if (id == R.id.n) {
                        f=-1f;
                    }
                    // -1 is the value reserved for the "missing item" choice, which goes to
                    // markMissItem instead of a score update.
                    if(f==-1){
                        //缺项
                        markMissItem(item);
                    }else{
                        //正常项 更新分数
                        float configScore = Float.parseFloat(item.get("configScore") + "")*f;
                        updateScore(item, configScore+"");
                    }

                    return true;
                }
            });
            popup.show();
        }

        /**
         * The adapter treats entries with a non-null "group" value as section headers. The error
         * listener is empty, so a failure leaves the list without an adapter.
         */
        void loadEvals(final String parentId, final String postName){
            LoginTimeoutStringRequest stringRequest= new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/" + "padPm.do?method=getProjectEval2", new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    List items = JsonUtils2.groupByKey(s,"checkItem");
                    EvalAdapter evalAdapter = new EvalAdapter(getActivity(),items);
                    setListAdapter(evalAdapter);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("parentId", parentId);
                    map.put("postName", postName);
                    return map;
                }
            };
            VolleyManager.getInstance(getActivity()).addToRequestQueue(stringRequest);
        }

        /**
         * Posts status 1 for this item under the fragment's parentId and post name. Only after the
         * server succeeds is the local map changed to missing with score "0" and the list redrawn,
         * so a failure leaves the display unchanged and shows a toast.
         */
        void markMissItem(final Map item){
            LoginTimeoutStringRequest stringRequest= new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/" + "padPm.do?method=updateMissItemNormal", new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    item.put("missItem", "true");
                    item.put("actualScore", "0");
                    EvalAdapter adapter =(EvalAdapter)getListAdapter();
                    adapter.notifyDataSetChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "标记缺项失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("parentId", getArguments().getString("parentId"));
                    map.put("id", ""+item.get("id"));
                    map.put("postName", getArguments().getString("postName"));
                    map.put("status", "1");
                    return map;
                }
            };
            VolleyManager.getInstance(getActivity()).addToRequestQueue(stringRequest);
        }

        /**
         * Saves value into the actualScore field of this item. On success the local map gets the
         * new score and missItem "false", so a previously missing item becomes a normal one again.
         */
        void updateScore(final Map item,final String value){
            LoginTimeoutStringRequest stringRequest= new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/" + "padPm.do?method=updateProjectEval2Normal", new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    item.put("actualScore",value);
                    item.put("missItem", "false");
                    EvalAdapter adapter =(EvalAdapter)getListAdapter();
                    adapter.notifyDataSetChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "保存得分失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("parentId", getArguments().getString("parentId"));
                    map.put("id", ""+item.get("id"));
                    map.put("postName", getArguments().getString("postName"));
                    map.put("field", "actualScore");
                    map.put("value", value);
                    return map;
                }
            };
            VolleyManager.getInstance(getActivity()).addToRequestQueue(stringRequest);
        }

        /**
         * canDo must be read before the adapter binds rows, because getView uses it to show or
         * hide the grade button.
         */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            canDo = getArguments().getBoolean("cando");
            loadEvals(getArguments().getString("parentId"),getArguments().getString("postName"));
        }

        /**
         * View holders are stored in each row's tag so recycled rows skip findViewById.
         */
        class HeaderHolder {
            TextView title;
        }
        class ItemHolder {
            TextView title;
            TextView subTitle;
            TextView button;
        }

        /**
         * Items with a "group" value are drawn as headers, and all others as gradable rows.
         */
        private class EvalAdapter extends BaseAdapter {

            private Context context;
            private List items;

            public EvalAdapter(Context context, List objects) {
                this.context = context;
                items = objects;
            }

            /**
             * Two layouts are used, with header as 0 and item as 1. getItemViewType must stay
             * within 0 to 1 for ListView's recycling.
             */
            @Override
            public int getViewTypeCount() {
                //返回所有的布局类型数
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                //返回具体的布局
                Map m = (Map) getItem(position);
                if (m.get("group")==null) {// item  类型
                    return 1;
                } else {// header  类型
                    return 0;
                }
            }
            /**
             * Header rows cannot be tapped, and only item rows are enabled.
             */
            @Override
            public boolean isEnabled(int position) {
                Map m = (Map) getItem(position);
                if (m.get("group")==null){
                    return true;
                }else{
                    return false;
                }
            }
            @Override
            public int getCount() {
                return items.size();
            }
            @Override
            public Object getItem(int i) {
                return items.get(i);
            }
            @Override
            public long getItemId(int i) {
                return i;
            }
            /**
             * The view passed in can be reused safely with the holder cast for its type, because
             * ListView only recycles views of the same type reported by getItemViewType.
             */
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                final Map m = (Map) getItem(i);
                String id = m.get("id") + "";
                int type = getItemViewType(i);
                switch (type) {
                    case 0:// 如果为header
                    {
                        HeaderHolder holder = null;
                        if (view == null) {
                            view = View.inflate(context, R.layout.z_base_header1, null);
                            holder = new HeaderHolder();
                            holder.title=((TextView) view.findViewById(R.id.title));
                            view.setTag(holder);
                        }
                        else {
                            holder = (HeaderHolder) view.getTag();
                        }

                        holder.title.setText(""+m.get("group"));
                    }
                    break;
                    case 1: //   如果为item
                    {
                        ItemHolder holder = null;
                        if (view == null) {
                            view = View.inflate(context, R.layout.item_pm2_check_evalutation, null);
                            holder = new ItemHolder();
                            holder.title=((TextView) view.findViewById(R.id.title));
                            holder.subTitle=((TextView) view.findViewById(R.id.subTitle));
                            holder.button=((TextView) view.findViewById(R.id.button));
                            view.setTag(holder);
                        }
                        else {
                            holder = (ItemHolder) view.getTag();
                        }

                        holder.title.setText(m.get("checkContent")+"");

                        // Only the exact text "false" shows 否 under 缺项. Anything else, including a
                        // missing key, shows 是.
                        String sb = "分值:" + JsonUtils2.formatFloat(m.get("configScore")) +
                                "   得分:" +
                                JsonUtils2.formatFloat(m.get("actualScore")) +
                                "   缺项:" +
                                ("false".equals("" + m.get("missItem")) ? "否" : "是" );
                        holder.subTitle.setText(sb);
                        // The click listener is set again on every bind because rows are recycled.
                        // This way it always captures the map of the row currently shown.
                        if(canDo){
                            holder.button.setVisibility(View.VISIBLE);
                            holder.button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showItemMenu(view, m);
                                }
                            });
                        }else{
                            holder.button.setVisibility(View.GONE);
                        }
                    }
                    break;
                }

                return view;
            }
        }

    }

    /**
     * Titles come from careers and pages from fragments at the same index, and the page count is
     * taken from careers.
     */
    private class CareerPagerAdapter extends FragmentPagerAdapter {

        public CareerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Map m = (Map) careers.get(position);

             return m.get("name") + "" ;
        }

        @Override
        public int getCount() {
            return careers.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    /**
     * Builds one fragment per returned post in response order, then attaches the pager adapter and
     * finally the tab strip, which needs the adapter already set. The error listener is empty, so
     * a failure leaves the screen without tabs.
     */
    void loadCareers() {

        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/" + "padPm.do?method=getPMCareerJSONArrayList", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                careers = JsonUtils2.jsonToMapList(s);

                for (int i = 0; i < careers.size(); i++) {
                    Map m = (Map) careers.get(i);
                    MyFragment fragment1 = MyFragment.newInstance(parentId,m.get("name").toString(),canDo);
                    fragments.add(fragment1);

                }
                viewPager.setAdapter(new CareerPagerAdapter(getSupportFragmentManager()));
                tabLayout.setViewPager(viewPager);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        VolleyManager.getInstance(this).addToRequestQueue(stringRequest);

    }
}
