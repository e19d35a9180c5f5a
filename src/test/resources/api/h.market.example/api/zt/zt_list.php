{"list":[{"hy":"Home goods","ztList":[{"ztId":"71","title":"Kitchen","keywords":"Enamel mugs","zq":"7","flag":"1"},{"ztId":"72","title":"Garden","keywords":"Bamboo fans","zq":"14","flag":"1"}]}]}
