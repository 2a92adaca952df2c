package com.cyneren.wfx.bean.material;

import java.util.List;

/**
 * A page of a discovery tab's projects.
 */
public class HttpMaterialDiscovery {
    /**
     * tab_name has a setter, while projects_list is filled only through the public field.
     */
    private String tab_name;
    public List<ProjectsListBean> projects_list;

    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }

    public List<ProjectsListBean> getProjects_list() {
        return projects_list;
    }

    /**
     * Adds nothing to BannersBean; each project has the same title, picture and action.
     */
    public static class ProjectsListBean extends HttpMaterialBanner.BannersBean {
    }
}
