package com.evterio.model;

/**
 * A host of the cluster and the node class it belongs to, if any.
 */
public class Host {

    private String name;
    private NodeClass nodeClass;

    public Host(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public NodeClass getNodeClass() {
        return nodeClass;
    }

    public void setNodeClass(NodeClass nodeClass) {
        this.nodeClass = nodeClass;
    }
}
