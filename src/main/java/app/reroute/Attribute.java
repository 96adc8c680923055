/*
 * What a Vertex stores: CELLS, the nodes whose bounds hold the vertex; GROUP_CELLS, the nodes
 * whose bounds grown by the spacing touch it; COLUMN and ROW, its partition grid cell.
 */
package app.reroute;

enum Attribute {
    CELLS, GROUP_CELLS, COLUMN, ROW
}
