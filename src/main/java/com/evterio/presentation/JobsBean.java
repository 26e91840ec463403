/*
 * Loads every job in short form through the persistence factory and turns the list into three
 * chart models: a series of job durations, a series of slot counts and a pie of job kinds by
 * parallel environment. loadJobs must run before the chart getters return anything but null. It
 * replaces jobs and then rebuilds all three models from it. Each classify method maps one job
 * attribute to a bucket index that loadChartsModels counts.
 */
package com.evterio.presentation;

import com.evterio.infrastructure.Factories;
import com.evterio.model.Job;
import com.evterio.model.ParallelEnvironment;
import com.evterio.persistence.exception.PersistenceException;

import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

import org.primefaces.model.chart.CartesianChartModel;
import org.primefaces.model.chart.ChartSeries;
import org.primefaces.model.chart.PieChartModel;

@ManagedBean(name = "jobsBean")
@SessionScoped
public class JobsBean
{
    /* Data members */
    private List<Job> jobs;
    
    /**
     * Holds the rows the view's table filter keeps; it is only read and written through its
     * accessors and never computed here.
     */
    private List<Job> filteredJobs;
    
    private CartesianChartModel timeModel;
    private CartesianChartModel slotsModel;
    private PieChartModel pePieModel;
    
    /* Constructors */
    // None
    
    /* Methods */
    public String loadJobs() throws PersistenceException
    {
        // Returns null so JSF stays on the current view, or the outcome "error" when the DAO or
        // chart building throws an unchecked exception; a PersistenceException goes to the caller.
        try
        {
            jobs = Factories.persistence.createJobDAO().findAllShort();
            
            // Runs after jobs is replaced, so the charts always match the list just loaded.
            loadChartsModels();
            
            return null;
        }
        catch (RuntimeException re)
        {
            return "error";
        }
    }
    
    private void loadChartsModels()
    {
        timeModel = new CartesianChartModel();
        slotsModel = new CartesianChartModel();
        pePieModel = new PieChartModel();
        
        int countTimeMonth = 0, countTimeWeek = 0, countTimeDay = 0;
        int countTimeHour = 0, countTimeMin = 0, countTimeSec = 0;
        int countSlotsOver50 = 0, countSlots50 = 0, countSlots20 = 0, countSlots10 = 0;
        int countSlots4 = 0, countSlots2 = 0, countSlots1 = 0;
        int countDistributed = 0, countShared = 0, countSecuential = 0;
        
        for (Job job : jobs)
        {
            // Jobs missing a start or end time are left out of the time chart but still counted in
            // the slot and environment charts.
            if (job.getStart_time() != null && job.getEnd_time() != null)
            {
                // Duration is end minus start in milliseconds; for example 90,000 ms is over a
                // minute and at most an hour, so it lands in bucket 2, "(minute - hour]".
                switch (classifyJobTime(job.getEnd_time().getTime() - job.getStart_time().getTime()))
                {
                    case 0: countTimeSec++; break;
                    case 1: countTimeMin++; break;
                    case 2: countTimeHour++; break;
                    case 3: countTimeDay++; break;
                    case 4: countTimeWeek++; break;
                    case 5: countTimeMonth++; break;
                }
            }
            // A -1 from a classifier matches no case, so that job adds to no counter of that
            // chart.
            switch (classifyJobSlots(job.getSlots()))
            {
                case 0: countSlots1++; break;
                case 1: countSlots2++; break;
                case 2: countSlots4++; break;
                case 3: countSlots10++; break;
                case 4: countSlots20++; break;
                case 5: countSlots50++; break;
                case 6: countSlotsOver50++; break;
            }
            // The environment kind depends on both the environment and the slot count; a
            // single-slot job counts as sequential whatever its environment.
            switch (classifyJobPe(job.getPe(), job.getSlots()))
            {
                case 0: countSecuential++; break;
                case 1: countShared++; break;
                case 2: countDistributed++; break;
            }
        }
        
        ChartSeries seriesTime = new ChartSeries();
        seriesTime.setLabel("Time");
        
        ChartSeries seriesSlots = new ChartSeries();
        seriesSlots.setLabel("Slots used");
        
        seriesTime.set("(0 - second]", countTimeSec);
        seriesTime.set("(second - minute]", countTimeMin);
        seriesTime.set("(minute - hour]", countTimeHour);
        seriesTime.set("(hour - day]", countTimeDay);
        seriesTime.set("(day - week]", countTimeWeek);
        // Bucket 5 counts every duration longer than seven days.
        seriesTime.set("> week", countTimeMonth);
        
        timeModel.addSeries(seriesTime);
        
        seriesSlots.set("1", countSlots1);
        seriesSlots.set("2", countSlots2);
        seriesSlots.set("(2 - 4]", countSlots4);
        seriesSlots.set("(4 - 10]", countSlots10);
        seriesSlots.set("(10 - 20]", countSlots20);
        seriesSlots.set("(20 - 50]", countSlots50);
        seriesSlots.set("> 50", countSlotsOver50);
        
        slotsModel.addSeries(seriesSlots);
        
        pePieModel.set("Secuential jobs", countSecuential);
        pePieModel.set("Shared memory jobs", countShared);
        pePieModel.set("Distributed memory jobs", countDistributed);
    }
    
    /**
     * Maps a duration in milliseconds to 0 (up to one second) through 5 (over a week); each range
     * includes its upper end, so exactly 1,000 ms gives 0 and 60,000 ms gives 1.
     */
    private int classifyJobTime(long milliseconds)
    {
        long secondMillis = 1000;
        long minuteMillis = secondMillis * 60;
        long hourMillis = minuteMillis * 60;
        long dayMillis = hourMillis * 24;
        long weekMillis = dayMillis * 7;
        
        if (milliseconds <= secondMillis)
            return 0;
        if (milliseconds > secondMillis && milliseconds <= minuteMillis)
            return 1;
        if (milliseconds > minuteMillis && milliseconds <= hourMillis)
            return 2;
        if (milliseconds > hourMillis && milliseconds <= dayMillis)
            return 3;
        if (milliseconds > dayMillis && milliseconds <= weekMillis)
            return 4;
        if (milliseconds > weekMillis)
            return 5;
        
        return -1;
    }
    
    /**
     * Gives 0 for one slot and 1 for two, then 2 to 6 for the ranges (2,4], (4,10], (10,20],
     * (20,50] and over 50; for example 3 slots give 2. Zero or negative counts give -1 and are not
     * charted.
     */
    private int classifyJobSlots(int slots)
    {
        if (slots == 1)
            return 0;
        if (slots == 2)
            return 1;
        if (slots > 2 && slots <= 4)
            return 2;
        if (slots > 4 && slots <= 10)
            return 3;
        if (slots > 10 && slots <= 20)
            return 4;
        if (slots > 20 && slots <= 50)
            return 5;
        if (slots > 50)
            return 6;
        
        return -1;
    }
    
    /**
     * Returns 0 for a sequential job, 1 for environment type 1 and 2 for type 2, which the pie
     * labels as shared and distributed memory; a multi-slot job with no environment or another
     * type gives -1 and is left out.
     */
    private int classifyJobPe(ParallelEnvironment pe, int slots)
    {
        if (slots == 1)
            return 0;
        
        if (pe != null && slots > 1)
        {
            if (pe.getType() == 1)
                return 1;
            if (pe.getType() == 2)
                return 2;
        }
        
        return -1;
    }
    
    /* Getters and setters */
    public List<Job> getJobs()
    {
        return jobs;
    }
    
    public List<Job> getFilteredJobs()
    {
        return filteredJobs;
    }

    public void setFilteredJobs(List<Job> filteredJobs)
    {
        this.filteredJobs = filteredJobs;
    }
    
    public CartesianChartModel getTimeModel()
    {
        return timeModel;
    }
    
    public CartesianChartModel getSlotsModel()
    {
        return slotsModel;
    }
    
    public PieChartModel getPePieModel()
    {
        return pePieModel;
    }
}
