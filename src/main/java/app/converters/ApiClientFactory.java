/*
 * Builds XmltvSource objects. Each createDataSource call makes a fresh OkHttpClient and an
 * unexecuted GET call for baseUrl, then pairs that call with the ProgramDao given at construction.
 */
package app.converters;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.channel.ProgramDao;
import app.xmltv.XmltvSource;

import org.jetbrains.annotations.NotNull;

public final class ApiClientFactory {

    @NotNull
    public final ProgramDao httpClient;

    @NotNull
    public String baseUrl = "";

    public ApiClientFactory(@NotNull ProgramDao programDao) {
        this.httpClient = programDao;
    }

    @NotNull
    public final XmltvSource createDataSource() {
        XmltvSource xmltvSource;
        Request.Builder builder = new Request.Builder();
        builder.url(this.baseUrl);
        Request request = builder.build();
        OkHttpClient client = new OkHttpClient(new OkHttpClient.Builder());
        xmltvSource = new XmltvSource(client.newCall(request), this.httpClient);
        return xmltvSource;
    }
}
