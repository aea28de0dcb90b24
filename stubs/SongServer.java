package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/**
 * Stand-in for the song server that Lists' links name, which can't be had here: a small HTTP
 * server on this machine that serves the files of a folder by the request's path (the links'
 * /bhaj/... paths), with Content-Length, and 404 for a file it lacks. It listens on the port of
 * the JVM setting http.proxyPort, so that the app, with http.proxyHost=127.0.0.1, reaches it
 * whatever host the links name.
 */
public class SongServer implements HttpHandler {
    public final HttpServer http;
    private final File folder;

    public SongServer(File folder) throws IOException {
        this.folder=folder;
        http=HttpServer.create(new InetSocketAddress("127.0.0.1",Integer.getInteger("http.proxyPort")),0);
        http.createContext("/",this);
        // The app asks for a song twice (once for its length, once for its bytes) and reads only
        // the second answer, so the first must not hold up the second.
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file=new File(folder,exchange.getRequestURI().getPath());
        if(!file.isFile()){
            exchange.sendResponseHeaders(404,-1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200,file.length());
        try(OutputStream out=exchange.getResponseBody()){
            Files.copy(file.toPath(),out);
        }catch(IOException e){
            // the app dropped the connection, as it does with its first request
        }
    }

    public void stop(){
        http.stop(0);
    }
}
