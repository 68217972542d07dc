/*
 * Fragment that posts a login request for the stored phone number each time it becomes visible,
 * saves the returned sessionId as the token, then requests the user's organization. The
 * organization reply decides which child fragment fills id_content. Ids containing "ZTJS05" get
 * one class and ids containing "ZTJS00" get another; any other id gets a third class, which is
 * given the name and id. The progress bar set up in onCreateView is hidden when the organization
 * reply arrives.
 */
package com.zt.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.evtatro.data.AppConfig;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TabPMv2Fragment extends Fragment {
    private ProgressBar progressBar;

    public TabPMv2Fragment() {
        super();
    }


    /**
     * Called from the login reply in setUserVisibleHint, after AppConfig.setToken has stored the
     * new token.
     */
    void loadUserOrg() {
        String url = AppConfig.getServerUrl() + "/padPm.do?method=getUserOrgNew";
        LoginTimeoutStringRequest mySringRequest = new LoginTimeoutStringRequest(
                Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The bar is hidden before the isAdded check, so it is hidden even when
                        // the reply arrives after the fragment was detached.
                        progressBar.setVisibility(View.GONE);
                        if (!isAdded()) {
                            return;
                        }
                        Map m = JsonUtils2.jsonToMap(response);
                        // A reply without orgId or orgName (a session that is not signed in) has
                        // no org page to show.
                        if (m.get("orgId") == null || m.get("orgName") == null) {
                            return;
                        }
                        String orgId = m.get("orgId").toString();
                        String orgName = m.get("orgName").toString();
                        String orgNameGlobal[] = getResources().getStringArray(R.array.orgName);
                        String orgIdGlobal[] = getResources().getStringArray(R.array.orgId);
                        // The orgId and orgName resources are parallel arrays. The first id equal
                        // to the server's orgId replaces the server's name with the name at the
                        // same index, so a match at index 2 takes orgNameGlobal[2]. With no match
                        // the server's name is kept.
                        for (int i = 0; i < orgIdGlobal.length; i++) {
                            if (orgIdGlobal[i].equals(orgId)) {
                                orgName = orgNameGlobal[i];
                                break;
                            }
                        }
                        FragmentManager fm = getChildFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        Fragment f;
                        // Order matters: an id containing both substrings takes this first branch.
                        if (orgId.contains("ZTJS05")) {
                            f = PM2OrgFragment5.newInstance();
                        } else if (orgId.contains("ZTJS00")) {
                            f = PM2GroupFragment.newInstance();
                        } else {
                            f = PM2OrgFragmentOther.newInstance(orgName, orgId);
                        }
                        ft.replace(R.id.id_content, f);
                        // The reply can arrive after the host saved its state, when a plain commit
                        // would throw; this commit accepts losing the change instead.
                        ft.commitAllowingStateLoss();

                    }

                },
                null);

        VolleyManager.getInstance(getContext()).addToRequestQueue(mySringRequest);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pm2_main, null);
        progressBar = v.findViewById(R.id.progressBar);
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {

            String url = AppConfig.getServerUrl() + "/orghr.do?method=userLoginForAPP&userId=" + AppConfig.getPhone();
            LoginTimeoutStringRequest mySringRequest = new LoginTimeoutStringRequest(
                    Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject json;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                json = null;
                            }
                            // A reply that does not parse and one without sessionId both leave the
                            // token empty; the empty token is still stored and the organization
                            // request is still sent.
                            String token;
                            try {
                                token = json != null ? json.getString("sessionId") : "";
                            } catch (JSONException e) {
                                e.printStackTrace();
                                token = "";
                            }
                            AppConfig.setToken(token);



                            loadUserOrg();
                        }

                    },
                    null);

            VolleyManager.getInstance(getContext()).addToRequestQueue(mySringRequest);


        }
    }

    public static TabPMv2Fragment newInstance() {
        TabPMv2Fragment f = new TabPMv2Fragment();
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }
}
