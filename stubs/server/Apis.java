// Stand-in for the app's backend: registers each area's paths with the server.
package server;

class Apis {
	static void register(PutongServer server) {
		UserApi.register(server);
		ContentApi.register(server);
		ToyApi.register(server);
		DbApi.register(server);
	}
}
