// Stand-in for the Youdao note cloud client library: an uploaded file and the URL it is fetched by.
package zalleren.ynote.open.data;

public class Resource {

	private final String url;
	private final String name;

	public Resource(String url, String name) {
		this.url = url;
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}
}
