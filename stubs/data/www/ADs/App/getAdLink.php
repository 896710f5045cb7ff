{"data": "http://www.ads-host.example/ADs/App/offer.html"}
