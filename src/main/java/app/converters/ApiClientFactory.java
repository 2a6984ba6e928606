package app.converters;

import c8.HttpClient;
import c8.HttpRequest;

import app.channel.ProgramDao;
import app.xmltv.XmltvSource;

import org.jetbrains.annotations.NotNull;

public final class ApiClientFactory {

    @NotNull
    public final ProgramDao httpClient;

    @NotNull
    public String baseUrl = "";

    /**
     * The ProgramDao is stored under the name httpClient and passed to every source this factory
     * creates.
     */
    public ApiClientFactory(@NotNull ProgramDao programDao) {
        this.httpClient = programDao;
    }

    @NotNull
    public final XmltvSource createDataSource() {
        XmltvSource xmltvSource;
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(this.baseUrl);
        HttpRequest request = builder.build();
        HttpClient client = new HttpClient(new HttpClient.Builder());
        xmltvSource = new XmltvSource(client.newCall(request), this.httpClient);
        return xmltvSource;
    }
}
