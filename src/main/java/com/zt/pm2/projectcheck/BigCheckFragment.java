/*
 * Shows a paged list of check records from the getAreaCheckList call, with optional region and
 * construction-stage filters. onCreate sets a page size of 10, requests the first page and loads
 * the stage list; each response is appended to checkItems, which the adapter shares. Choosing a
 * filter in either popup calls reloadCheckList, which increments loadGeneration, clears the list
 * and restarts from offset 0, so responses to requests sent before the reload are dropped. Tapping
 * a row opens a menu that starts a detail screen with the record's id and projectId. Any screen
 * started for a result that returns RESULT_OK triggers a reload.
 */
package com.zt.pm2.projectcheck;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListFragment;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigCheckFragment extends PullToRefreshListFragment {
  /**
   * Holds the same list object as checkItems, so adding to checkItems and calling
   * notifyDataSetChanged is enough to show new rows.
   */
  class ItemAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public ItemAdapter(Context context, List items) {
      this.context = context;
      this.items = items;
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
      return (Map) items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      Map itemInfo = (Map) getItem(position);
      ViewHolder viewHolder;

      if (convertView == null) {
        convertView = View.inflate(context, R.layout.z_base_item, null);
        viewHolder = new ViewHolder();
        viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
        viewHolder.subTitleView = (TextView) convertView.findViewById(R.id.subTitle);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }

      // Rows are numbered from 1: position 0 shows as "1、" followed by the project name.
      viewHolder.titleView.setText(position + 1 + "、" + itemInfo.get("projectName"));
      // Missing keys are concatenated as the text "null", since Map.get returns null and string
      // concatenation prints it.
      String subText = "区域公司:" + itemInfo.get("orgName") + "    形象进度:" + itemInfo.get("constructionStage") + "    得分:"
          + JsonUtils2.formatFloat(itemInfo.get("checkScore")) + "\n" + "项目经理:" + itemInfo.get("projectManager")
          + "    项目副经理:" + itemInfo.get("projectDeputyManager") + "\n" + "检查日期:" + itemInfo.get("checkDate") + "\n"
          + "标准化达标情况:" + itemInfo.get("upStandardInfo");
      viewHolder.subTitleView.setText(subText);
      return convertView;
    }

    class ViewHolder {
      TextView titleView;
      TextView subTitleView;
    }
  }

  private ImageView stageButton;
  private ImageView orgButton;
  private ImageView newCheckButton;

  private ItemAdapter itemAdapter;
  private List checkItems;
  private LoadingDialog loadingDialog;
  /**
   * Incremented on each reload; a response is applied only if this value has not changed since its
   * request was sent.
   */
  private int loadGeneration;
  /**
   * An empty string means no region filter; otherwise it holds the chosen region's display name,
   * not its id.
   */
  private String orgFilter = "";
  private String stageFilter = "";
  private PopupWindow orgPopup;
  private PopupWindow stagePopup;
  /**
   * Null until the stage request responds; showStagePopup does nothing before then.
   */
  private List constructionStages;

  /**
   * The record's values are captured as final parameters so the menu listener can put them into
   * the intent.
   */
  private void showItemMenu(View anchor, final String id, final String projectId, final String checkScore,
      final String upStandardInfo) {
    PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);
    popupMenu.getMenuInflater().inflate(R.menu.bigcheck_itemmenu, popupMenu.getMenu());

    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent();
        int itemId = item.getItemId();

        if (itemId == R.id.problem) {
          intent.setClass(getActivity(), ProblemListActivity.class);
          intent.putExtra("id", id);
          intent.putExtra("projectId", projectId);
          startActivity(intent);

          return true;
        } else if (itemId == R.id.good) {
          intent.setClass(getActivity(), GoodMethodListActivity.class);
          intent.putExtra("id", id);
          intent.putExtra("projectId", projectId);
          startActivity(intent);

          return true;
        } else if (itemId == R.id.reward) {
          intent.setClass(getActivity(), RewardListActivity.class);
          intent.putExtra("id", id);
          intent.putExtra("projectId", projectId);
          startActivity(intent);
          return true;
        } else if (itemId == R.id.evaluation) {
          intent.setClass(getActivity(), EvaluationActivity.class);
          intent.putExtra("id", id);
          intent.putExtra("projectId", projectId);
          intent.putExtra("checkScore", checkScore);
          startActivity(intent);

          return true;
        } else if (itemId == R.id.quality) {
          intent.setClass(getActivity(), QualityActivity.class);
          intent.putExtra("id", id);
          intent.putExtra("projectId", projectId);
          startActivity(intent);

          return true;
        } else if (itemId == R.id.standard) {
          intent.setClass(getActivity(), StandardActivity.class);
          intent.putExtra("id", id);
          intent.putExtra("projectId", projectId);
          intent.putExtra("upStandardInfo", upStandardInfo);
          // This entry and the new-check button are the only places that start a screen for a
          // result, so only they can trigger a reload through onActivityResult.
          startActivityForResult(intent, 1);
          return true;
        }

        return false;
      }
    });

    popupMenu.show();
  }

  void loadCheckList() {
    // The counter is copied now so the response can tell whether a reload happened while the
    // request was pending.
    final int generation = loadGeneration;
    loadingDialog.show();
    LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()
        + "/padPm.do?method=getAreaCheckList", new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        // Example: a page is requested at generation 0, the user picks a region, and
        // reloadCheckList moves the counter to 1 and clears the list; when the old response
        // arrives, 0 != 1 and it is discarded instead of being mixed into the filtered list.
        if (generation != loadGeneration)
          return;
        List currentPageItems = JsonUtils2.jsonToMapList(response);
        // Pages are appended, not replaced, so the list grows as more pages are loaded.
        checkItems.addAll(currentPageItems);

        itemAdapter.notifyDataSetChanged();
        loadingDialog.dismiss();
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // On error only the dialog is closed; rows that were already loaded stay.
        loadingDialog.dismiss();
      }
    }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<String, String>();
        // Read when the body is built, so the paging values and both filters are those current at
        // send time.
        map.put("limit", getLimit() + "");
        map.put("start", getStart() + "");
        map.put("orgName", orgFilter);
        map.put("constructionStage", stageFilter);

        return map;
      }
    };

    VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
  }

  void loadConstructionStages() {
    LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()
        + "/padPm.do?method=getConstructionStageList", new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        constructionStages = JsonUtils2.jsonToMapList(response);
      }
    }, null);

    VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
  }

  void reloadCheckList() {
    // The counter is bumped before clearing, so a pending old response cannot add rows back after
    // the list is emptied.
    loadGeneration++;
    checkItems.clear();
    itemAdapter.notifyDataSetChanged();
    // The offset goes back to 0 before the request, so getParams asks for the first page of the
    // filtered list.
    setStart(0);
    loadCheckList();
  }

  void showOrgPopup() {
    // The popup is built once and reused; the region list comes from resources and does not
    // change.
    if (orgPopup == null) {
      Resources res = getResources();

      final String[] orgNames = res.getStringArray(R.array.orgName);
      final String[] orgIds = res.getStringArray(R.array.orgId);
      final List orgList = new ArrayList();
      // This first entry stands for no filter: choosing position 0 sets orgFilter to "" instead of
      // this label.
      Map emptyMap = new HashMap();
      emptyMap.put("orgId", "0");
      emptyMap.put("orgName", "不限区域");
      orgList.add(emptyMap);

      // Loops over orgIds, so orgNames must have at least as many entries as orgIds.
      for (int i = 0; i < orgIds.length; i++) {
        Map itemInfo = new HashMap();
        itemInfo.put("orgId", orgIds[i]);
        itemInfo.put("orgName", orgNames[i]);
        orgList.add(itemInfo);
      }

      SimpleAdapter listAdapter = new SimpleAdapter(getActivity(), orgList, R.layout.z_base_item3, new String[] { "orgName" },
          new int[] { R.id.fieldLabel });

      View conentView = View.inflate(getActivity(), R.layout.listview_pop, null);
      ListView listView = (ListView) conentView.findViewById(R.id.lv_pop);
      listView.setAdapter(listAdapter);
      listView.setFocusable(true);

      // A tap on the area around the list, inside the full-screen popup, closes it.
      conentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          orgPopup.dismiss();
        }
      });

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Map itemInfo = (Map) orgList.get(position);

          orgPopup.dismiss();
          if (position == 0) {
            orgFilter = "";
          } else {
            orgFilter = "" + itemInfo.get("orgName");
          }

          reloadCheckList();
        }
      });

      // The popup fills the screen and takes focus, so touches outside the list reach the content
      // view listener.
      orgPopup = new PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

      orgPopup.setAnimationStyle(R.style.popupAnimal);
      orgPopup.setFocusable(true);
      orgPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
    }

    orgPopup.showAsDropDown(orgButton);
  }

  void showStagePopup() {
    // Nothing happens until the stage list has loaded.
    if (constructionStages == null) {
      return;
    }

    if (stagePopup == null) {
      final List data = constructionStages;
      SimpleAdapter listAdapter = new SimpleAdapter(getActivity(), data, R.layout.z_base_item3, new String[] { "name" },
          new int[] { R.id.fieldLabel });

      View conentView = View.inflate(getActivity(), R.layout.listview_pop, null);
      ListView listView = (ListView) conentView.findViewById(R.id.lv_pop);
      listView.setAdapter(listAdapter);
      listView.setFocusable(true);

      conentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          stagePopup.dismiss();
        }
      });

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Map itemInfo = (Map) constructionStages.get(position);
          stagePopup.dismiss();
          // Unlike the region popup, every entry here sets a non-empty filter from the row's
          // "name" value.
          stageFilter = "" + itemInfo.get("name");
          reloadCheckList();
        }
      });

      stagePopup = new PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
      stagePopup.setAnimationStyle(R.style.popupAnimal);
      stagePopup.setFocusable(true);
      stagePopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
    }

    stagePopup.showAsDropDown(stageButton);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    loadingDialog = new LoadingDialog(this.getActivity());
    // Created before the adapter so both refer to the same list.
    checkItems = new ArrayList();

    itemAdapter = new ItemAdapter(getActivity(), checkItems);
    setListAdapter(itemAdapter);

    // 设置显示项目个数
    setLimit(10);
    // The first page is requested as soon as the fragment is created.
    loadCheckList();
    loadConstructionStages();
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    // The row position indexes checkItems directly; id and projectId use toString and throw if
    // those keys are missing, while the other two fall back to the text "null".
    Map itemInfo = (Map) checkItems.get(position);

    showItemMenu(v, itemInfo.get("id").toString(), itemInfo.get("projectId").toString(), itemInfo.get("checkScore") + "",
        itemInfo.get("upStandardInfo") + "");
    super.onListItemClick(l, v, position, id);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    stageButton = (ImageView) view.findViewById(R.id.stage);
    orgButton = (ImageView) view.findViewById(R.id.org);
    newCheckButton = (ImageView) view.findViewById(R.id.newCheck);

    // The fragment is passed as its own scroll listener, so the paging base class receives the
    // list's scroll events.
    getListView().setOnScrollListener(this);

    setOnSizeChangedListener(new OnSizeChangedListener() {
      @Override
      public void onSizeChanged(int w, int h) {
        // Each size change requests another page at the current offset and appends it to the list.
        loadCheckList();
      }
    });

    orgButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showOrgPopup();
      }
    });

    stageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showStagePopup();
      }
    });

    newCheckButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), AddCheckActivity.class);
        // Type "3" is passed to the new-check screen; request code 3 is not checked on return.
        intent.putExtra("type", "3");
        startActivityForResult(intent, 3);
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // requestCode is ignored, so RESULT_OK from either screen started for a result clears the list
    // and reloads it with the current filters.
    if (resultCode == BaseActivity.RESULT_OK) {
      reloadCheckList();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_pm2_bigcheck, container, false);
    return view;
  }
}
