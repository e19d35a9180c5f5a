package com.jallatix.newmangment.bean;

import java.util.List;

/**
 * A region of the freight template's area picker: a group (e.g. "江浙沪") with its provinces in
 * childList, or one province. checked: ticked in the picker; selected: already used by a row of
 * the template; disabled: a no-sale area that cannot be picked.
 */
public class ParentRegionItemBean {

    private String id;
    private String name;
    private boolean checked;
    private boolean selected;
    private boolean disabled;
    private List<ParentRegionItemBean> childList;

    public ParentRegionItemBean() {
    }

    public ParentRegionItemBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public ParentRegionItemBean(String id, String name, List<ParentRegionItemBean> childList) {
        this.id = id;
        this.name = name;
        this.childList = childList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public List<ParentRegionItemBean> getChildList() {
        return childList;
    }

    public void setChildList(List<ParentRegionItemBean> childList) {
        this.childList = childList;
    }
}
