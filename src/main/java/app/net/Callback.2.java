package app.net;

public interface Callback
  {

    /**
     * @param parameters Object[]
     */
    void invoke( Object[] parameters );

  }
