/*
 * Plain holder for a status, two counters and an array of JsonData entries.
 */
package de.lantedex.ld36.data.json;

public class JsonResponse {

    public String status;
    public int played;
    public int uploaded;
    public JsonData[] data;
}
