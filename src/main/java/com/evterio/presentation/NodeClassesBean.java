/*
 * Lists, creates, edits and deletes node classes and assigns hosts to them, and builds two pies:
 * hosts per class and classes by power draw. Host choice uses PrimeFaces DualListModel pick lists
 * whose target side holds the chosen host names. Saving writes the class, then updates each chosen
 * host's class one at a time through HostDAO. Editing needs setEditNodeClass first, which stores
 * the hosts the class already has in targetHosts so updateNodeClass can find the hosts that were
 * dropped and clear their class. The constructor already queries the host DAO to build the empty
 * creation pick list.
 */
package com.evterio.presentation;

import com.evterio.infrastructure.Factories;
import com.evterio.model.Host;
import com.evterio.model.NodeClass;
import com.evterio.persistence.dao.HostDAO;
import com.evterio.persistence.exception.EntityExistsException;
import com.evterio.persistence.exception.PersistenceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

import org.primefaces.model.DualListModel;
import org.primefaces.model.chart.PieChartModel;

@ManagedBean(name = "nodeClassesBean")
@SessionScoped
public class NodeClassesBean
{
    /* Data members */
    private List<NodeClass> nodeClasses;
    
    /**
     * Rows the view's table filter keeps; set and read only through the accessors.
     */
    private List<NodeClass> filteredNodeClasses;
    
    private NodeClass newNodeClass;
    /**
     * Pick list for the creation form: the source holds host IDs not yet chosen, and the target
     * holds the host names to assign to newNodeClass on save.
     */
    private DualListModel<String> newNodeClassHosts;
    
    private NodeClass editNodeClass;
    private DualListModel<String> editNodeClassHosts;
    
    /**
     * Host names that belonged to editNodeClass when editing began; updateNodeClass shrinks it to
     * the hosts taken out of the class, then sets it to null.
     */
    private List<String> targetHosts;
    
    private PieChartModel hostPieModel;
    private PieChartModel powerPieModel;
    
    /* Constructors */
    public NodeClassesBean() throws RuntimeException, PersistenceException
    {
        // The creation form is built here, so creating the bean already reads all host IDs, and a
        // persistence failure stops construction.
        resetNewNodeClass();
    }
    
    /* Methods */
    public String loadNodeClasses()
    {
        // Returns null to stay on the current view; an unchecked exception gives the outcome
        // "error", while a PersistenceException is only logged.
        try
        {
            nodeClasses = Factories.persistence.createNodeClassDAO().findAll();
            
            loadChartsModels();

            return null;
        }
        catch (RuntimeException re)
        {
            return "error";
        }
        catch (PersistenceException pe)
        {
            Logger.getLogger(NodeClassesBean.class.getName()).log(Level.SEVERE, null, pe);
        }
        
        return null;
    }

    /**
     * Builds both pies from nodeClasses, so loadNodeClasses must set that list first; the host DAO
     * is queried once per class and once more for all IDs.
     */
    private void loadChartsModels() throws RuntimeException, PersistenceException
    {
        hostPieModel = new PieChartModel();
        powerPieModel = new PieChartModel();
        
        HostDAO dao = Factories.persistence.createHostDAO();
        
        List<String> hosts;
        int totalCount = 0;
        int powerCountOver500 = 0, powerCount500 = 0, powerCount400 = 0;
        int powerCount300 = 0, powerCount200 = 0, powerCount100 = 0;
        
        // When a host lookup fails, the error is logged and that class gets no host slice, but its
        // power bucket is still counted.
        for (NodeClass nodeClass : nodeClasses)
        {
            try
            {
                hosts = dao.findNamesByNodeClass(nodeClass.getName());
                hostPieModel.set(nodeClass.getName(), hosts.size());

                // Total of hosts that have a class; used below to derive the count of hosts
                // without one.
                totalCount += hosts.size();
            }
            catch (RuntimeException re)
            {
                Logger.getLogger(NodeClassesBean.class.getName()).log(Level.SEVERE, null, re);
            }
            catch (PersistenceException pe)
            {
                Logger.getLogger(NodeClassesBean.class.getName()).log(Level.SEVERE, null, pe);
            }

            // Power buckets include their upper bound; for example 250 W goes to (200 - 300], and
            // exactly 100 W goes to the first slice.
            if (nodeClass.getPowerConsumption() <= 100)
                powerCount100++;
            else if (nodeClass.getPowerConsumption() > 100 && nodeClass.getPowerConsumption() <= 200)
                powerCount200++;
            else if (nodeClass.getPowerConsumption() > 200 && nodeClass.getPowerConsumption() <= 300)
                powerCount300++;
            else if (nodeClass.getPowerConsumption() > 300 && nodeClass.getPowerConsumption() <= 400)
                powerCount400++;
            else if (nodeClass.getPowerConsumption() > 400 && nodeClass.getPowerConsumption() <= 500)
                powerCount500++;
            else if (nodeClass.getPowerConsumption() > 500)
                powerCountOver500++;
            
        }

        // Hosts without a class are all host IDs minus those counted per class; for example 10
        // hosts and classes holding 3 and 4 give 3. Hosts of a class whose lookup failed also land
        // in this slice.
        hostPieModel.set("Unspecified class", (dao.findAllIDs().size() - totalCount));
        
        powerPieModel.set("Up to 100 Watts", powerCount100);
        powerPieModel.set("(100 - 200] Watts", powerCount200);
        powerPieModel.set("(200 - 300] Watts", powerCount300);
        powerPieModel.set("(300 - 400] Watts", powerCount400);
        powerPieModel.set("(400 - 500] Watts", powerCount500);
        powerPieModel.set("More than 500 Watts", powerCountOver500);
    }
    
    /**
     * Rejects a null or empty name, or one the DAO already finds, with an error message for the
     * component; a DAO failure propagates rather than becoming a message.
     */
    public void validateName(FacesContext context, UIComponent component, Object value) throws ValidatorException, RuntimeException, PersistenceException
    {
        String name = (String) value;

        if (name == null || name.equals(""))
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    "The class name must be specified", ""));

        if (Factories.persistence.createNodeClassDAO().find(name) != null)
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    "A class with that name already exists", ""));
    }
    
    /**
     * Accepts only a non-null value above zero, and the cast expects the converter to have
     * produced a Float.
     */
    public void validatePowerConsumption(FacesContext context, UIComponent component, Object value) throws ValidatorException
    {
        try
        {
            Float powerConsumption = (Float) value;

            if (powerConsumption == null)
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "The power consumption must be specified", ""));

            if (powerConsumption <= 0)
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "The power consumption must be a positive number", ""));
        }
        catch (NumberFormatException nfe)
        {
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    "The power consumption must be a number", ""));
        }
    }
    
    public void validateFLOPS(FacesContext context, UIComponent component, Object value) throws ValidatorException
    {
        try
        {
            Double FLOPS = (Double) value;

            if (FLOPS == null)
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "The FLOPS value must be specified", ""));

            if (FLOPS <= 0)
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "The FLOPS value must be a positive number", ""));
        }
        catch (NumberFormatException nfe)
        {
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    "The FLOPS value must be a number", ""));
        }
    }
    
    public String saveNewNodeClass()
    {
        try
        {
            // The class is created before any host is pointed at it.
            Factories.persistence.createNodeClassDAO().create(newNodeClass);
        
            HostDAO dao = Factories.persistence.createHostDAO();
            Host aux;
        
            // Only the target side of the pick list, the hosts the user moved over, is assigned.
            for (String hostname : newNodeClassHosts.getTarget())
            {
                // Each chosen host is passed to updateNodeClass as a new Host holding only its
                // name and the new class.
                aux = new Host(hostname);
            
                aux.setNodeClass(newNodeClass);

                // A RuntimeException on one host is logged and skipped so the remaining hosts are
                // still assigned.
                try
                {
                    dao.updateNodeClass(aux);
                }
                catch (RuntimeException re)
                {
                    Logger.getLogger(NodeClassesBean.class.getName()).log(Level.SEVERE, null, re);
                }
            }

            // The form is reset only after the create succeeds, so a failed save keeps the user's
            // input.
            resetNewNodeClass();
        }
        catch (RuntimeException re)
        {
            Logger.getLogger(NodeClassesBean.class.getName()).log(Level.SEVERE, null, re);
            return "error";
        }
        catch (EntityExistsException eee)
        {
            // A duplicate class is logged, and the view stays with the form still filled in.
            Logger.getLogger(NodeClassesBean.class.getName()).log(Level.SEVERE, null, eee);
            return null;
        }
        catch (PersistenceException pe)
        {
            Logger.getLogger(NodeClassesBean.class.getName()).log(Level.SEVERE, null, pe);
        }
        
        return null;
    }
    
    /**
     * Requires setEditNodeClass to have run first, because that call fills targetHosts with the
     * class's hosts as they were before editing.
     */
    public String updateNodeClass()
    {
        try
        {
            Factories.persistence.createNodeClassDAO().update(editNodeClass);

            HostDAO dao = Factories.persistence.createHostDAO();
            Host aux;

            /* First it assigns the class to the selected hosts */
            targetHosts.removeAll(editNodeClassHosts.getTarget());
            // targetHosts has just lost every host still selected, so it now holds only hosts
            // moved out of the class; for example, before {a,b} and target now {b,c} leave {a}.
            for (String hostname : editNodeClassHosts.getTarget())
            {
                aux = new Host(hostname);

                aux.setNodeClass(editNodeClass);

                // Per-host failures are logged and skipped so one bad host does not stop the rest.
                try
                {
                    dao.updateNodeClass(aux);
                }
                catch (RuntimeException re)
                {
                    Logger.getLogger(NodeClassesBean.class.getName()).log(Level.SEVERE, null, re);
                }
            }

            /* Then it updates the removed hosts */
            for (String hostname : targetHosts)
            {
                // Each dropped host gets a null class, so the host chart counts it as unspecified.
                aux = new Host(hostname);

                aux.setNodeClass(null);

                try
                {
                    dao.updateNodeClass(aux);
                }
                catch (RuntimeException re)
                {
                    Logger.getLogger(NodeClassesBean.class.getName()).log(Level.SEVERE, null, re);
                }
            }

            // Clearing both ends the edit, so another update needs a fresh setEditNodeClass call.
            editNodeClass = null;
            targetHosts = null;
        }
        catch (RuntimeException re)
        {
            Logger.getLogger(NodeClassesBean.class.getName()).log(Level.SEVERE, null, re);
            return "error";
        }
        catch (PersistenceException pe)
        {
            Logger.getLogger(NodeClassesBean.class.getName()).log(Level.SEVERE, null, pe);
            return null;
        }
        
        return null;
    }
    
    public String deleteNodeClass(String name)
    {
        try
        {
            Factories.persistence.createNodeClassDAO().delete(name);
        }
        catch (RuntimeException re)
        {
            Logger.getLogger(NodeClassesBean.class.getName()).log(Level.SEVERE, null, re);
            return "error";
        }
        catch (PersistenceException pe)
        {
            Logger.getLogger(NodeClassesBean.class.getName()).log(Level.SEVERE, null, pe);
        }
        
        return null;
    }
    
    /**
     * Drops only the class being edited; targetHosts and the edit pick list are left as they were.
     */
    public void clearEditNodeClass()
    {
        editNodeClass = null;
    }
    
    private void resetNewNodeClass() throws RuntimeException, PersistenceException
    {
        newNodeClass = new NodeClass();
        
        // Every host ID starts on the sorted source side, and the target starts empty.
        List<String> hostsSource = Factories.persistence.createHostDAO().findAllIDs();
        List<String> hostsTarget = new ArrayList<>();
        
        Collections.sort(hostsSource);
        Collections.sort(hostsTarget);
        
        newNodeClassHosts = new DualListModel<>(hostsSource, hostsTarget);
    }
    
    /* Getters and setters */
    public List<NodeClass> getNodeClasses()
    {
        return nodeClasses;
    }
    
    public List<NodeClass> getFilteredNodeClasses()
    {
        return filteredNodeClasses;
    }

    public void setFilteredNodeClasses(List<NodeClass> filteredNodeClasses)
    {
        this.filteredNodeClasses = filteredNodeClasses;
    }

    public NodeClass getNewNodeClass()
    {
        return newNodeClass;
    }

    public void setNewNodeClass(NodeClass newNodeClass)
    {
        this.newNodeClass = newNodeClass;
    }

    public NodeClass getEditNodeClass()
    {
        return editNodeClass;
    }

    /**
     * Starts an edit: the class's current hosts go into targetHosts and into the pick list target,
     * and every other host ID, sorted, goes into the source. A null argument fails when its name
     * is read.
     */
    public void setEditNodeClass(NodeClass editNodeClass) throws RuntimeException, PersistenceException
    {
        this.editNodeClass = editNodeClass;
        
        HostDAO dao = Factories.persistence.createHostDAO();
        
        this.targetHosts = dao.findNamesByNodeClass(editNodeClass.getName());
        List<String> hostsSource = dao.findAllIDs();
        // A separate list, so moves in the pick list do not change targetHosts, which
        // updateNodeClass later compares against.
        List<String> hostsTarget = new ArrayList<>(targetHosts);
        
        // Hosts already in the class are taken out of the source, so no host appears on both
        // sides.
        hostsSource.removeAll(hostsTarget);
        Collections.sort(hostsSource);
        Collections.sort(hostsTarget);
        
        editNodeClassHosts = new DualListModel<>(hostsSource, hostsTarget);
    }

    public DualListModel<String> getNewNodeClassHosts()
    {
        return newNodeClassHosts;
    }

    public void setNewNodeClassHosts(DualListModel<String> newNodeClassHosts)
    {
        this.newNodeClassHosts = newNodeClassHosts;
    }

    public DualListModel<String> getEditNodeClassHosts()
    {
        return editNodeClassHosts;
    }

    public void setEditNodeClassHosts(DualListModel<String> editNodeClassHosts)
    {
        this.editNodeClassHosts = editNodeClassHosts;
    }
    
    public PieChartModel getHostPieModel()
    {
        return hostPieModel;
    }
    
    public PieChartModel getPowerPieModel()
    {
        return powerPieModel;
    }
}
