package com.pelmeria.newsroom.first.dao;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.story.entity.StoryButton;

import java.util.List;

public class StoryIsExistDto extends PeopleBaseRes {
    private StoryIsExistEntity data;

    public StoryIsExistEntity getData() {
        return data;
    }

    public void setData(StoryIsExistEntity data) {
        this.data = data;
    }

    public class StoryIsExistEntity{
        String delFlag;
        List<StoryButton> workflowActions;

        public List<StoryButton> getWorkflowActions() {
            return workflowActions;
        }

        public void setWorkflowActions(List<StoryButton> workflowActions) {
            this.workflowActions = workflowActions;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }
    }
}
