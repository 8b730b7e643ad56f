package app.net;

public class DeferredCall implements Runnable {

    public final ChannelConnection owner;
    public final int id;
    public final ResultCallback callback;

    public DeferredCall(ChannelConnection owner, int id, ResultCallback callback) {
        this.owner = owner;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void run() {
        ChannelConnection.dispatchClose(new Object[]{this.owner, this.id, this.callback});

    }

}
