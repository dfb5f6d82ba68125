/*
 * Shows a list of ProjectInfo entries through ProjectChooserAdapter and, on confirm, closes the
 * dialog and hands the project at the adapter's selected position to ProjectSelectListener. The
 * project list reaches the adapter only in onCreate, so setProjects has to run before the dialog
 * is first shown. The click handler reads projects and listener when the button is pressed.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.base.softclient.music.baseline.R;
import com.huawei.musicsdk.request.bean.ProjectInfo;
import com.music.base.ui.app.setting.project.ProjectChooserAdapter;

import java.util.List;

/**
 * 
 *项目选择
 */
public class ChooseProjectDialog extends Dialog
{
    private Context context;
    
    private Button confirmButton;
    
    private ListView listView;
    
    /**
     * When null, confirming only closes the dialog.
     */
    private ProjectSelectListener listener;
    
    private ProjectChooserAdapter adapter;
    
    /**
     * Indexed with the adapter's selected position, so it must be the same list, in the same
     * order, that was handed to the adapter.
     */
    private List<ProjectInfo> projects;
    
    /**
     * 项目选择监听，主要用于回调上层页面
     * @param listener listener
     */
    public void setListener(ProjectSelectListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * 初始化项目参数
     * @param projects projects
     */
    public void setProjects(List<ProjectInfo> projects)
    {
        this.projects = projects;
    }
    
    public ChooseProjectDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }
    
    /**
     * View setup waits until the dialog is first shown, after the caller has set projects and
     * listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_choose_project_info);
        initViews();
    }
    
    private void initViews()
    {
        confirmButton = (Button) findViewById(R.id.dialog_choose_projectinfo_btn);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // The dialog is closed before the callback runs, so the listener may open another
                // dialog right away.
                dismiss();
                int position = -1;
                if (adapter != null)
                {
                    position = adapter.getSelectedPosition();
                }
                if (listener != null)
                {
                    listener.onProjectSelected(projects.get(position));
                }
            }
        });
        
        listView = (ListView) findViewById(R.id.dialog_choose_projectinfo_listview);
        adapter = new ProjectChooserAdapter(context);
        // A null project list leaves the adapter with whatever contents it starts with.
        if (projects != null)
        {
            adapter.setProjects(projects);
        }
        listView.setAdapter(adapter);
    }
    
    /**
     *ProjectSelectListener
     *
     */
    public interface ProjectSelectListener
    {
        /**
         * 选中项目
         * @param project project
         */
        void onProjectSelected(ProjectInfo project);
    }
    
}
