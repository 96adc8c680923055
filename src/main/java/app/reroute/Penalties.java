/*
 * The weights of the router's penalties; a weight of 0 turns its penalty off.
 */
package app.reroute;

public class Penalties {
    private double nodeCrossingPenalty = 500;
    private double groupNodeToEdgeDistancePenalty = 300;
    private double nodeToEdgeDistancePenalty = 20;
    private double minCornerDistancePenalty = 50;
    private double partitionGridReentryPenalty = 100;
    private double bendPenalty = 10;
    private double groupingPenalty = 30;

    public double nodeCrossingPenalty() {
        return nodeCrossingPenalty;
    }

    public void setNodeCrossingPenalty(double weight) {
        nodeCrossingPenalty = weight;
    }

    public double groupNodeToEdgeDistancePenalty() {
        return groupNodeToEdgeDistancePenalty;
    }

    public void setGroupNodeToEdgeDistancePenalty(double weight) {
        groupNodeToEdgeDistancePenalty = weight;
    }

    public double nodeToEdgeDistancePenalty() {
        return nodeToEdgeDistancePenalty;
    }

    public void setNodeToEdgeDistancePenalty(double weight) {
        nodeToEdgeDistancePenalty = weight;
    }

    public double minCornerDistancePenalty() {
        return minCornerDistancePenalty;
    }

    public void setMinCornerDistancePenalty(double weight) {
        minCornerDistancePenalty = weight;
    }

    public double partitionGridReentryPenalty() {
        return partitionGridReentryPenalty;
    }

    public void setPartitionGridReentryPenalty(double weight) {
        partitionGridReentryPenalty = weight;
    }

    /** Charged to a grouped edge's start path that is not one of its group's paths. */
    public double groupingPenalty() {
        return groupingPenalty;
    }

    public void setGroupingPenalty(double weight) {
        groupingPenalty = weight;
    }

    /** Charged by the search for each turn of a route. */
    public double bendPenalty() {
        return bendPenalty;
    }

    public void setBendPenalty(double weight) {
        bendPenalty = weight;
    }
}
