package com.pelmeria.newsroom.story.entity;

import java.util.List;

/**
 * One page of a workspace story list (fastjson): the rows, the workflow buttons they offer and
 * the page number, 0 for the first page.
 */
public class DraftStoriesListEntity {
    private int number;
    private List<StoryListEntity> content;
    private List<StoryButton> workflowActions;

    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
    public List<StoryListEntity> getContent() { return content; }
    public void setContent(List<StoryListEntity> content) { this.content = content; }
    public List<StoryButton> getWorkflowActions() { return workflowActions; }
    public void setWorkflowActions(List<StoryButton> workflowActions) { this.workflowActions = workflowActions; }
}
