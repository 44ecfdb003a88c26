/*
 * Callback that receives the tapped manuscript together with the whole list it came from.
 */
package com.pelmeria.newsroom.story.adapter;

import com.pelmeria.newsroom.story.entity.ManuScriptEntity;

import java.util.List;

public interface ClickInterface {
    public void onClickItem(ManuScriptEntity item,List<ManuScriptEntity> list);
}
