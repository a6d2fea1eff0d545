package de.lantedex.ld36.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.Json;

import de.lantedex.ld36.data.json.JsonResponse;
import de.lantedex.utils.libGDX.Log;

import java.util.HashMap;

/**
 * Client of the online highscore board at SaveHandler.data.highscoreServer.
 */
public class HighscoreFetcher {
    /**
     * The player's own entry; once it is valid, the next request uploads it.
     */
    public Highscore ownData;
    public volatile boolean recievedData = false;
    MapHighscore board;
    String map;
    Net.HttpRequest request;

    public HighscoreFetcher(Highscore ownData, MapHighscore board, String map) {
        this.ownData = ownData;
        this.board = board;
        this.map = map;
    }

    /**
     * Sends one request in the background. The server stores the name and steps when they are
     * given, then answers the map's top ten, which fill the board's slots in their order.
     */
    public void start() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("map", map);
        if (ownData.isValidData) {
            parameters.put("name", ownData.name);
            parameters.put("steps", String.valueOf(ownData.score));
        }
        final Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET)
                .url(SaveHandler.data.highscoreServer).content(HttpParametersUtils.convertHttpParameters(parameters)).build();
        this.request = request;
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                JsonResponse response = new Json().fromJson(JsonResponse.class, httpResponse.getResultAsString());
                for (int i = 0; i < response.data.length && i < board.highscores.length; i++) {
                    board.highscores[i].set(response.data[i].steps, response.data[i].name, false);
                }
                recievedData = true;
            }

            @Override
            public void failed(Throwable t) {
                Log.error("Highscore", "Could not reach the highscore server " + request.getUrl() + ": " + t);
            }

            @Override
            public void cancelled() {
            }
        });
    }

    /**
     * Cancels the running request, as the board was closed.
     */
    public void stop() {
        if (request != null) Gdx.net.cancelHttpRequest(request);
    }
}
